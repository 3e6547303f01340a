/*
 * WebViewClient for the checkout page. It watches navigations for a success URL and then hands off
 * to the thank-you screen, and it routes tel: and mailto: links to the dialer and to a mail
 * viewer. It also reveals the web view once a page has loaded and answers SSL errors with a
 * dialog.
 */
package com.normevo.store185.cart;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.normevo.store185.R;
import com.normevo.store185.activities.ThankYouActivity;

class CheckoutWebViewClient extends WebViewClient
{

    final CheckoutWebViewFragment fragment;

    CheckoutWebViewClient(CheckoutWebViewFragment checkoutwebviewfragment)
    {
        super();
        fragment = checkoutwebviewfragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        Intent intent;
        // Success is a substring match against the fragment's callback URLs. On a match, the
        // page's activity is finished and the thank-you screen gets the URL, payment amount and
        // order id.
        if(fragment.isSuccessUrl(url))
        {
            intent = new Intent(fragment.activity, ThankYouActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("payment_amount", fragment.paymentAmount);
            intent.putExtra("orderId", fragment.orderId);
            fragment.activity.finish();
            fragment.startActivity(intent);
            fragment.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            // Returning false lets the WebView go on loading the success URL itself.
            return false;
        }
        if(url.startsWith("tel:"))
        {
            intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
            fragment.startActivity(intent);
            fragment.activity.overridePendingTransition(R.anim.shopify_right_in,
                    R.anim.shopify_left_out);
            // Returning true stops the WebView from trying to load the tel: URL, since the dialer
            // handles it.
            return true;
        }
        if(url.startsWith("mailto:"))
        {
            intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            fragment.startActivity(intent);
            fragment.activity.overridePendingTransition(R.anim.shopify_right_in,
                    R.anim.shopify_left_out);
            return true;
        } else
        {
            // Every other URL is loaded by the WebView as usual.
            return false;
        }
    }

    @Override
    public void onPageFinished(WebView webview, String url)
    {
        // This runs after every finished page, so the spinner is hidden and the web view shown
        // from the first load on.
        fragment.progressBar.setVisibility(View.GONE);
        fragment.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror)
    {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(fragment.activity);
        String message = fragment.getString(R.string.ssl_error);
        // The back key goes to SslBackKeyListener, which cancels the load, dismisses the dialog
        // and finishes the activity. The negative button gets the same SSL handler.
        builder.setMessage(message).setNegativeButton(fragment.getResources().getString(R.string.back_to_safety), new CheckoutSslCancelClickListener(this, sslerrorhandler)).setOnKeyListener(new SslBackKeyListener(this, sslerrorhandler));
        builder.create().show();
    }
}
