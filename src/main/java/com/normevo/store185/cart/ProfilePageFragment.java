/*
 * Shows the user's favourites list and a My Account area, switching between them by tab. All
 * server work goes through sendRequest, which hands a command number and Bundle to the host
 * BaseActivity together with a Messenger. Replies come back on ProfileMessageHandler, which routes
 * them by number to onAddToCartResponse (9), onWishListResponse (10) or onMyAccountResponse (15).
 * The list is read from CartManager and reloaded in onResume unless an add-to-cart flow is
 * pending. The helper listener classes in this package read and write the package-private fields
 * directly, so those fields are shared state between the fragment and its listeners.
 */
package com.normevo.store185.cart;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normevo.store185.R;
import com.normevo.store185.activities.BaseActivity;
import com.normevo.store185.data.FragmentRouter;
import com.normevo.store185.data.ResultListener;
import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.customView.ListDivider;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.WishListItem;
import privaza.android.baselib.report.AppConfig;
import privaza.android.baselib.report.ExceptionReporter;
import privaza.android.baselib.report.CartManager;

import java.util.ArrayList;

public class ProfilePageFragment extends BaseFragment {
	
	/**
	 * Static, so each construction of this fragment replaces it with a new empty list for every
	 * instance.
	 */
	public static ArrayList<Product> wishList;
	
	private ScrollView accountScrollView;
	ProgressBar myAccountProgress;
	WebView myAccountWebView;
	FragmentRouter cartHelper;
	RelativeLayout emptyFavouriteLayout;
	RecyclerView favouriteList=null;
	private RelativeLayout myAccountLayout;
	private RelativeLayout buttonsLayout;
	private TextView divider;
	
	private Messenger messenger;
	private ResultListener appHost;
	private CartManager wishListManager;
	/**
	 * Row passed to the last toggleFavourite call; a successful toggle reply uses it to tell the
	 * adapter which row was removed.
	 */
	private int removePosition;
	private LinearLayoutManager layoutManager=null;
	RelativeLayout transparentView;
	private LinearLayout myAccountContainer=null;

	LayoutInflater inflater=null;
	TextView favouriteTab=null;
	TextView myAccountTab=null;
	/**
	 * Null until updateFavouriteList first runs, and refreshFavourites and the reply handlers call
	 * size() on it, so they need a prior load.
	 */
	ArrayList<WishListItem> favourites=null;
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions=null;
	ProgressDialog progressDialog =null;
	String tag="ProfilePageFragment";
	
	private WishListAdapter favouritesAdapter=null;
	private AddToCartClickListener addToCartListener=null;
	private boolean myAccountAvailable=true;
	ConfirmRemoveFavouriteListener removeListener=null;
	private View rootView=null;
	int pagePosition=-1;
	/**
	 * pendingPosition is -1 when no add-to-cart is in flight, otherwise the row index set by
	 * AddToCartClickListener; favouriteTextColor is the tab's default colour, used for the
	 * unselected tab.
	 */
	int pendingPosition=-1, favouriteTextColor=0;
	/**
	 * wishListLoading is true from the wishlist load request until its reply, and
	 * AddToCartClickListener refuses clicks while it is set.
	 */
	boolean myAccountSelected=false, wishListLoading=false;
	/**
	 * When true, the next wishlist-updated reply performs a click on the activity's add-to-cart
	 * button.
	 */
	private boolean addToCartPending=false;
	/**
	 * A row that the next AddToCartClickListener click uses instead of its tagged row; -1 means
	 * none is queued.
	 */
	int pendingAddPosition=-1;
	
	public ProfilePageFragment()
	{
		wishList = new ArrayList<>();
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) 
	{
		progressDialog = new ProgressDialog(getActivity());	
		// Not cancelable, so it stays up until onAddToCartResponse dismisses it.
		progressDialog.setCancelable(false);
		// Every request from this fragment carries this messenger, so it must exist before the
		// first sendRequest below.
		messenger=new Messenger(new ProfileMessageHandler(this));
		// Requires arguments to be set; a missing key gives 0 as the Bundle default.
		pagePosition=getArguments().getInt("page_position");
		this.inflater = inflater;
		// The host activity must implement ResultListener, or this cast throws ClassCastException.
		appHost=(ResultListener) activity;
		
		rootView = this.inflater.inflate(R.layout.profile_page, null);
		cartHelper=FragmentRouter.getInstance(activity);
		wishListManager=CartManager.getInstance(activity);
		imageOptions=new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		removeListener=new ConfirmRemoveFavouriteListener(this);
		addToCartListener=new AddToCartClickListener(this);
		
		this.accountScrollView = (ScrollView) rootView.findViewById(R.id.profile_page_scrollview);
		this.favouritesAdapter = new WishListAdapter(this,getActivity());
		this.layoutManager = new LinearLayoutManager(getActivity());
		this.transparentView=(RelativeLayout) rootView.findViewById(R.id.product_details_transparent_view);
		this.favouriteList = (RecyclerView) rootView.findViewById(R.id.recyclelist_layout_favorite);
		this.favouriteList.setNestedScrollingEnabled(false);
		this.favouriteList.addItemDecoration( new ListDivider(activity));
		this.favouriteList.setLayoutManager(this.layoutManager);
		this.favouriteList.setHasFixedSize(true);
		this.favouriteList.setAdapter(this.favouritesAdapter);
		myAccountContainer = (LinearLayout) rootView.findViewById(R.id.layout_my_account);
		myAccountLayout= (RelativeLayout) rootView.findViewById(R.id.profile_page_my_account_RelativeLayout);
		buttonsLayout= (RelativeLayout) rootView.findViewById(R.id.layout_buttons);
		divider=(TextView) rootView.findViewById(R.id.txtView_divider);
		
		favouriteList.setVisibility(View.VISIBLE);
		this.emptyFavouriteLayout= (RelativeLayout) rootView.findViewById(R.id.profile_page_fav_empty_RelativeLayout);
		this.favouriteTab=(TextView) rootView.findViewById(R.id.txtView_Favorite);
		// Captured before the selected colour is applied below, so the tabs can be switched back
		// later.
		this.favouriteTextColor=favouriteTab.getTextColors().getDefaultColor();
		this.favouriteTab.setTextColor(getResources().getColor(R.color.title_background_color));
		favouriteTab.setOnClickListener(new FavouriteTabClickListener(this));
		myAccountTab=(TextView) rootView.findViewById(R.id.txtView_My_Account);
		
		// Tabs and the account area stay visible only when the host's simple class name is
		// "MainMenuTypeThree", ignoring case; any other host shows favourites alone.
		if(!getActivity().getClass().getSimpleName().equalsIgnoreCase("MainMenuTypeThree"))
		{
			myAccountTab.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			favouriteTab.setVisibility(View.GONE);
			
			this.accountScrollView.setVisibility(View.GONE);
			this.myAccountContainer.setVisibility(View.GONE);
			myAccountLayout.setVisibility(View.GONE);
			buttonsLayout.setVisibility(View.GONE);
		}
		
		myAccountTab.setOnClickListener(new MyAccountTabClickListener(this));
		// Exactly one setup runs, so myAccountWebView and myAccountProgress are set only in web
		// view mode.
		if(AppConfig.settings.isMyAccountWebView())
		{
			setupMyAccountWebView();
		}
		else
		{
			setupMenuClickListeners();
		}
		
		// Asks for account data at creation; the reply is handled by onMyAccountResponse.
		sendRequest(15, null);
		return rootView;
	}
	
	public void onTabSelected(String tabName) 
	{
		// Only a "Favourite" tab name, in any case, has an effect; other names are ignored.
		if(tabName.equalsIgnoreCase("Favourite"))
		{
			myAccountSelected=false;
			refreshFavourites();
		}
		
	}
	
	final void showMyAccount()
	{
		// Uses the same setting as onCreateView, so it only shows views that setup prepared.
		if(AppConfig.settings.isMyAccountWebView())
		{
			myAccountLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			this.accountScrollView.setVisibility(View.VISIBLE);
			this.myAccountContainer.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideMyAccount()
	{
		if(AppConfig.settings.isMyAccountWebView())
		{
			myAccountLayout.setVisibility(View.GONE);
		}
		else
		{
			this.myAccountContainer.setVisibility(View.GONE);
			this.accountScrollView.setVisibility(View.GONE);
		}
	}
	
	public void refreshFavourites() 
	{
		this.favouriteList.setVisibility(View.VISIBLE);
		this.hideMyAccount();
		favouritesAdapter.refresh();
		
		// An empty list shows the empty view, which showEmptyFavourites keeps hidden while My
		// Account is selected.
		if(favourites.size()==0)
		{
			this.showEmptyFavourites();
		}
		
		this.favouriteTab.setTextColor(getResources().getColor(R.color.title_background_color));
		this.myAccountTab.setTextColor(this.favouriteTextColor);
	}
	
	
	private void loadFavourites()
	{
		// Shows the cached CartManager list first, so the page has content while the server list
		// loads.
		updateFavouriteList();
		boolean shouldLoadWishlist=false;
		// A server reload happens only when the platform setting is "shopify", ignoring case, and
		// the device is connected.
		if(!TextUtils.isEmpty(AppConfig.settings.getPlatform()) && AppConfig.settings.getPlatform().equalsIgnoreCase("shopify"))
		{
			shouldLoadWishlist=networkState.isConnected();
		}
		
		if(shouldLoadWishlist)
		{
			transparentView.setVisibility(View.VISIBLE);
			// The overlay and wishListLoading stay on until the wishlist reply arrives, whose
			// finally block hides the overlay.
			wishListLoading=true;
			Bundle detailsBundle = new Bundle();
			detailsBundle.putString("TAG", getString(R.string.list));
			detailsBundle.putSerializable(getString(R.string.wish_list), favourites);
			sendRequest(10, detailsBundle);	
		}
	}
	
	private void setupMyAccountWebView()
	{
		myAccountProgress=(ProgressBar) rootView.findViewById(R.id.profile_page_my_account_progressBar);
		myAccountWebView=(WebView) rootView.findViewById(R.id.profile_page_my_account_webview);
		myAccountWebView.setWebViewClient(new MyAccountWebViewClient(this));
	}
	
	private void setupMenuClickListeners()
	{
		RelativeLayout myOrdersLayout = (RelativeLayout) rootView.findViewById(R.id.layout_my_orders);
		RelativeLayout myCashbackLayout = (RelativeLayout) rootView.findViewById(R.id.layout_my_cashback);
		RelativeLayout myAddressesLayout =(RelativeLayout) rootView.findViewById(R.id.layout_my_addresses);
		RelativeLayout mySettingsLayout = (RelativeLayout) rootView.findViewById(R.id.layout_my_settings);
		
		myOrdersLayout.setOnClickListener(new MyOrdersClickListener(this));
		myCashbackLayout.setOnClickListener(new CashbackClickListener(this));
		myAddressesLayout.setOnClickListener(new MyAddressesClickListener(this));
		mySettingsLayout.setOnClickListener(new SettingsClickListener(this));
	}
	
	@Override
	public void onResume() 
	{
		super.onResume();
		transparentView.setVisibility(View.GONE);
			
		// While an add-to-cart is pending, the reload is skipped so the stored row index still
		// points at the same item.
		if(pendingPosition==-1)
		{
			loadFavourites();
		}
		
		if(wishListManager.isWishListChanged())
		{
			// Only the manager's flag is cleared here; any reload has already been decided above.
			wishListManager.setWishListChanged(false);
		}
			
	}
	
	void showEmptyFavourites()
	{
		favouriteList.setVisibility(View.GONE);
		// The empty view is shown only while the favourites tab is active.
		if(myAccountSelected)
		{
			emptyFavouriteLayout.setVisibility(View.GONE);
		}
		else
		{
			emptyFavouriteLayout.setVisibility(View.VISIBLE);
		}
	}
	
	void updateFavouriteList()
	{
		// Null or empty lists both lead to the empty state; the adapter is created only if none
		// exists yet.
		favourites=wishListManager.getWishList();
		if(favourites!=null && favourites.size() > 0 )
		{
			if(favouritesAdapter==null)
			{
				favouritesAdapter = new WishListAdapter(this,getActivity());
				favouriteList.setLayoutManager(layoutManager);
				favouriteList.setAdapter(favouritesAdapter);
			}
			else
			{
				favouritesAdapter.refresh();
			}
			
			favouriteList.setVisibility(View.VISIBLE);
			emptyFavouriteLayout.setVisibility(View.GONE);
		}
		else
		{
			showEmptyFavourites();
		}
		
		// Hides the overlay in every case, so a list update also ends any loading overlay.
		transparentView.setVisibility(View.GONE);
	}

	void toggleFavourite(final int position, boolean isAdd)
	{
		removePosition=position;
		final WishListItem item= favourites.get(position);
		// The request is the same for add and remove; isAdd only decides whether the removed toast
		// is shown.
		Bundle detailsBundle = new Bundle();
		detailsBundle.putString("TAG", getString(R.string.add));
		detailsBundle.putSerializable(getString(R.string.wish_list), item.getProduct());
		sendRequest(10, detailsBundle);
		
		if(!isAdd)
		{
			showToast(getResources().getString(R.string.item_removed_from_favourite));
		}
	}
	

	
	void onMyAccountResponse(final Message message)
	{
		try
		{
			// isAdded() being false means the fragment is no longer added, so the views may be gone.
			if(!isAdded())
			{
				return;
			}
			
			Bundle responseBundle=message.getData();
			// A failed request leaves the account views exactly as they were.
			if(!(responseBundle.getBoolean("REQUEST_STATUS")))
			{
				return;
			}
			
			// A reply missing the availability flag counts as available because of the default
			// true.
			myAccountAvailable=responseBundle.getBoolean(getString(R.string.is_myaccount_avail),true);
			if(myAccountAvailable)
			{
				buttonsLayout.setVisibility(View.VISIBLE);
				if(AppConfig.settings.isMyAccountWebView())
				{
					// In web view mode the page URL is carried under the "TAG" key.
					final String url=responseBundle.getString("TAG");
					myAccountWebView.loadUrl(url);
				}
				else
				{
					// In native menu mode the account area stays hidden until the My Account tab
					// shows it.
					this.myAccountContainer.setVisibility(View.GONE);
					this.accountScrollView.setVisibility(View.GONE);
				}
				
				// Hosts other than "MainMenuTypeThree" hide the whole account area again, matching
				// onCreateView.
				if(!getActivity().getClass().getSimpleName().equalsIgnoreCase("MainMenuTypeThree"))
				{
					this.myAccountContainer.setVisibility(View.GONE);
					this.accountScrollView.setVisibility(View.GONE);
					myAccountLayout.setVisibility(View.GONE);
					buttonsLayout.setVisibility(View.GONE);
				}
			}
			else
			{
				myAccountLayout.setVisibility(View.GONE);
				this.myAccountContainer.setVisibility(View.GONE);
				this.accountScrollView.setVisibility(View.GONE);
				buttonsLayout.setVisibility(View.GONE);
			}
		}
		catch(final Exception e)
		{
			// Any failure is reported through ExceptionReporter with the app id and key resources
			// instead of being thrown out of the handler.
			new ExceptionReporter(activity, e, getResources().getString(R.string.app_id), getResources()
					.getString(R.string.api_key), this.getClass()
					.getSimpleName()).execute();
		}
	}
	
	
	/**
	 * Manages the response for wishlist requests.
	 * @param message The reply message sent from callee.
	 */
	void onWishListResponse(final Message message)
	{
		try
		{
			Bundle responseBundle = message.getData();
			// A reply holding "wishlistUpdated", or one arriving when the fragment is not added,
			// is treated as the list-load reply; others are toggle replies.
			if(!isAdded() || (responseBundle.containsKey("wishlistUpdated")))
			{
				this.wishListLoading=false;
				if(responseBundle.getBoolean("REQUEST_STATUS"))
				{
					favouritesAdapter.refresh();
					if(favourites.size()==0)
					{
						showEmptyFavourites();
					}
					else
					{
						favouritesAdapter.refresh();
					}
				}
				
				// A click deferred until the list load is replayed on the activity's add-to-cart
				// button once the load ends.
				if(this.addToCartPending)
				{
					this.addToCartPending=false;
					final Button addToCartButton=(Button) getActivity().findViewById(R.id.btn_add_to_cart);
					addToCartButton.performClick();
				}
				
				return;
			}
			
			boolean reqStatus=responseBundle.getBoolean("REQUEST_STATUS");
			if(!reqStatus)
			{
				return;
			}
			
			// On a successful toggle the adapter is told that the row at removePosition is gone.
			favouritesAdapter.notifyItemRemoved(removePosition);
			
			if(favourites.size()==0)
			{
				showEmptyFavourites();
			}
			else
			{
				favouritesAdapter.refresh();
			}
		}
		catch(final Exception e)
		{
			new ExceptionReporter(activity, e, getResources().getString(R.string.app_id), getResources()
					.getString(R.string.api_key), this.getClass()
					.getSimpleName()).execute();
		}
		finally
		{
			// Always re-reads the list from CartManager and hides the overlay, whether the reply
			// succeeded, failed or threw.
			updateFavouriteList();
			this.transparentView.setVisibility(View.GONE);
		}
	}

	/**
	 * The commands used are 9, 10 and 15, matching the cases handled by ProfileMessageHandler; the
	 * host must be a BaseActivity.
	 */
	public void sendRequest(final int command, final Bundle bundle) 
	{

		// getActivity() is null once the fragment is detached; the request is then dropped without any
		// reply.
		if(getActivity()!=null) 
		{
			((BaseActivity) getActivity()).sendToService(command, bundle, messenger);
		}

	}
	
	/**
	 * Manages the response for add to cart operation.
	 * @param message The reply message sent from callee.
	 */
	void onAddToCartResponse(final Message message) 
	{
		try 
		{
			if(progressDialog != null || progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			
			Bundle responseBundle = message.getData();
			boolean reqStatus = responseBundle.getBoolean("REQUEST_STATUS");
			// The host is notified before the status is checked, so it hears about failures too.
			appHost.onComplete();
			if (responseBundle.containsKey("TAG")) 
			{
				// Only replies tagged with the add string are processed further; the others just
				// clear pendingPosition below.
				if (responseBundle.getString("TAG").equalsIgnoreCase(getString(R.string.add))) 
				{
					if (reqStatus) 
					{
						favouritesAdapter.refresh();
						
						if(favourites.size()==0)
						{
							showEmptyFavourites();
						}
						
						// After a successful add, the row that started it is sent as a wishlist
						// toggle via toggleFavourite with isAdd true.
						if(pendingPosition!=-1)
						{
							toggleFavourite(pendingPosition, true);
							pendingPosition=-1;
						}
					}
					
					if (responseBundle.containsKey(getString(R.string.add))) 
					{
						showToast(responseBundle
								.getString(getString(R.string.add)));
					}
					
					if (responseBundle.containsKey("REQUEST_STATUS")) 
					{
						if (!responseBundle.getBoolean("REQUEST_STATUS")) 
						{
							pendingPosition=-1;
						}
					}
				}
			}
			// Cleared after every reply that does not throw, so the next onResume reloads the
			// list.
			pendingPosition=-1;
		} 
		catch (final Exception e) 
		{
			// Any failure is reported through ExceptionReporter instead of being thrown out of the
			// handler.
			new ExceptionReporter(activity, e, getResources()
					.getString(R.string.app_id), getResources().getString(R.string.api_key),
					this.getClass().getSimpleName()).execute();
		}
	}
	
	void confirmRemoveFavourite(final int position) 
	{
		// Yes leads to RemoveFavouriteClickListener, which calls toggleFavourite for this row;
		// cancel leaves the list unchanged.
		android.support.v7.app.AlertDialog.Builder alertBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
		alertBuilder
				.setMessage(R.string.should_remove_item_fav)
				.setPositiveButton(getString(R.string.yes_button), new RemoveFavouriteClickListener(this, position))
				.setNegativeButton(getResources().getString(R.string.cancel), new CancelDialogClickListener(this));
		alertBuilder.create().show();
	}

	@Override
	public void onDestroyView() 
	{
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}
	
}
