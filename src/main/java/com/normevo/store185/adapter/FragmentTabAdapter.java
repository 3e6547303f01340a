/*
 * Supplies a view pager with one fragment per entry of a features JSON array. Each fragment is
 * built through FragmentRouter and cached by position in a SparseArray, so getItem,
 * getCachedFragment and findFragmentByFeatureId all return the same instance. markInvalidated
 * makes getItemPosition return POSITION_NONE, so the pager drops and re-requests its pages until
 * clearInvalidated is called; getItem then hands back the cached fragments instead of rebuilding
 * them. Per-position getters read feature_name, icon_path, feature_id and app_feature_id.
 * getIconPath also parses the icon query into a TabIcon that it appends to GlobalState.tabIcons.
 * Errors are reported through ExceptionReporter and the getter returns null.
 */
package com.normevo.store185.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.normevo.store185.R;
import com.normevo.store185.activities.BaseActivity;
import com.normevo.store185.data.FragmentRouter;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.TabIcon;
import privaza.android.baselib.report.ExceptionReporter;
import privaza.android.baselib.report.GlobalState;

public class FragmentTabAdapter extends FragmentStatePagerAdapter {

  /**
   * Fragments are cached by position; getItem adds entries and nothing in this class removes them,
   * destroyItem included, so each position keeps the fragment it was first given.
   */
  private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();
  Activity activity = null;
  private JSONArray features;
  private FragmentRouter fragmentFactory;
  /**
   * While this is true, every page reports POSITION_NONE.
   */
  private boolean invalidated = false;

  public FragmentTabAdapter(final FragmentManager fm, Activity activity, JSONArray features) {
    super(fm);
    this.activity = activity;
    this.features = features;
    // The factory is the shared instance obtained for this activity.
    this.fragmentFactory = FragmentRouter.getInstance(activity);
  }

  public void markInvalidated() {
    invalidated = true;
  }

  public void clearInvalidated() {
    invalidated = false;
  }

  // -2 (POSITION_NONE) makes the pager recreate its pages
  @Override
  public int getItemPosition(Object object) {
    return invalidated ? POSITION_NONE : super.getItemPosition(object);
  }

  /**
   * Returns null for a position whose fragment has not been built through getItem(int).
   */
  public Fragment getCachedFragment(int position) {
    return fragments.get(position);
  }

  @Override
  public Fragment getItem(final int position) {
    Fragment resultFragment = null;
    try {
      JSONObject object = features.getJSONObject(position);
      boolean isNew = false;
      // On a cache hit, the same fragment instance is returned again without being rebuilt.
      if (fragments.get(position, null) != null) {
        resultFragment = fragments.get(position);
      } else {
        // A new fragment is built from this feature's JSON object.
        resultFragment = fragmentFactory.createFragment(object);
        isNew = true;
      }
      // The position arguments are set on a newly built fragment; a cached one, which may be
      // active, keeps those it was built with.
      final Bundle bundle = new Bundle();
      bundle.putInt("page_position", position);
      if (isNew) {
        // If createFragment returns null, this line throws; the catch reports the error and null
        // is returned without caching anything.
        resultFragment.setArguments(bundle);
        fragments.put(position, resultFragment);
      }

    } catch (Exception e) {
      new ExceptionReporter(activity, e,
          activity.getResources().getString(R.string.app_id),
          activity.getResources().getString(R.string.api_key),
          this.getClass().getSimpleName()).execute();
    }
    return resultFragment;
  }

  @Override
  public int getCount() {
    // The page count is the array length, so features must be non-null.
    return features.length();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    String title = null;
    if (activity != null) {
      try {
        JSONObject object = features.getJSONObject(position);
        title = object.getString("feature_name");
        ((BaseActivity) activity).setToolbarTitle(title);
      } catch (Exception e) {
        new ExceptionReporter(
            activity,
            e,
            activity.getResources().getString(R.string.app_id),
            activity.getResources().getString(R.string.api_key),
            this.getClass().getSimpleName()).execute();
      }
    }
    return title;
  }

  public String getIconPath(int position) {
    String iconPath = null;
    if (activity != null) {
      try {
        JSONObject object = features.getJSONObject(position);
        // With no icon_path key the method returns null, and an empty value returns an empty
        // string.
        if (object.has("icon_path")) {
          if (!TextUtils.isEmpty(object.getString("icon_path"))) {
            iconPath = object.getString("icon_path");
          } else {
            iconPath = "";
          }
          // For example, icon.png?active=on&badge_bg=red returns icon.png and records active on
          // and badge background red for this feature. A path without a ? is returned whole and
          // adds no TabIcon, and text after a second ? is dropped.
          String iconPathParts[] = iconPath.split("\\?");
          if (iconPathParts.length > 1) {
            iconPath = iconPathParts[0];
            String iconParams[] = iconPathParts[1].split("&");
            TabIcon tabIcon = new TabIcon();
            for (String param : iconParams) {
              // The feature id is set inside the loop, before any skip, so a query whose pairs are
              // all skipped still adds a TabIcon carrying the id. A missing feature_id throws, so
              // no TabIcon is added.
              tabIcon.setFeatureId(object.getString("feature_id"));
              // A pair with no "=" or an empty value is skipped.
              if (param.split("=").length < 2) continue;
              // Names are matched ignoring case, and only the text between the first and second =
              // is used, so active=a=b sets the active icon to a.
              if (param.split("=")[0].equalsIgnoreCase("inactive")
                  && !TextUtils.isEmpty(param.split("=")[0])
                  && !TextUtils.isEmpty(param.split("=")[1])) {
                tabIcon.setInactiveIcon(param.split("=")[1]);
              }
              if (param.split("=")[0].equalsIgnoreCase("active")
                  && !TextUtils.isEmpty(param.split("=")[0])
                  && !TextUtils.isEmpty(param.split("=")[1])) {
                tabIcon.setActiveIcon(param.split("=")[1]);
              }
              if (param.split("=")[0].equalsIgnoreCase("badge_bg")
                  && !TextUtils.isEmpty(param.split("=")[0])
                  && !TextUtils.isEmpty(param.split("=")[1])) {
                tabIcon.setBadgeBackground(param.split("=")[1]);
              }
              if (param.split("=")[0].equalsIgnoreCase("badge_text")
                  && !TextUtils.isEmpty(param.split("=")[0])
                  && !TextUtils.isEmpty(param.split("=")[1])) {
                tabIcon.setBadgeText(param.split("=")[1]);
              }
            }
            // Each call appends a new TabIcon, so calling this twice for one position adds two
            // entries for the same feature.
            GlobalState.tabIcons.add(tabIcon);
          }
        }

      } catch (Exception e) {
        new ExceptionReporter(
            activity,
            e,
            activity.getResources().getString(R.string.app_id),
            activity.getResources().getString(R.string.api_key),
            this.getClass().getSimpleName()).execute();
      }
    }
    return iconPath;
  }

  public String getFeatureId(int position) {
    String featureId = null;
    if (activity != null) {
      try {
        JSONObject object = features.getJSONObject(position);
        // A missing feature_id gives null instead of throwing.
        featureId = object.has("feature_id") ? object.getString("feature_id")
            : null;
      } catch (Exception e) {
        new ExceptionReporter(
            activity,
            e,
            activity.getResources().getString(R.string.app_id),
            activity.getResources().getString(R.string.api_key),
            this.getClass().getSimpleName()).execute();
      }
    }
    return featureId;
  }

  public String getAppFeatureId(int position) {
    String featureId = null;
    if (activity != null) {
      try {
        JSONObject object = features.getJSONObject(position);
        featureId = object.has("app_feature_id") ? object
            .getString("app_feature_id") : null;
      } catch (Exception e) {
        new ExceptionReporter(
            activity,
            e,
            activity.getResources().getString(R.string.app_id),
            activity.getResources().getString(R.string.api_key),
            this.getClass().getSimpleName()).execute();
      }
    }
    return featureId;
  }

  /**
   * Matches ignoring case and returns the first match; this builds or caches the fragment through
   * getItem(int). A null featureId throws and is reported.
   */
  public Fragment findFragmentByFeatureId(String featureId) {
    Fragment result = null;
    if (activity != null) {
      try {
        for (int i = 0; i < features.length(); i++) {
          JSONObject object = features.getJSONObject(i);
          if (object.has("feature_id")
              && featureId.equalsIgnoreCase(object.getString("feature_id"))) {
            result = getItem(i);
            break;
          }
        }
      } catch (Exception e) {
        new ExceptionReporter(
            activity,
            e,
            activity.getResources().getString(R.string.app_id),
            activity.getResources().getString(R.string.api_key),
            this.getClass().getSimpleName()).execute();
      }
    }
    return result;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // Only the base removal runs; the SparseArray keeps the fragment, so getItem and
    // getCachedFragment still return it for this position.
    super.destroyItem(container, position, object);
  }

}
