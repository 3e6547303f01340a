/*
 * Handler that dispatches replies by their what code to the matching static method on
 * CategoriesFragment, passing the fragment and the whole message. Codes outside the five listed
 * are ignored.
 */
package com.normevo.store185.cart;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint({
        "HandlerLeak"
})
class CategoriesMessageHandler extends Handler
{
    final CategoriesFragment fragment;
    // The no-argument Handler constructor binds to the Looper of the creating thread, so
    // handleMessage runs there. Create it on the UI thread if the fragment's handlers touch views.
    CategoriesMessageHandler(CategoriesFragment categoriesFragment)
    {
        super();
        fragment = categoriesFragment;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
            case 39:
                CategoriesFragment.handleLoadMoreResult(fragment, message);
                break;

            case 34:
                CategoriesFragment.handlePaginationResult(fragment, message);
                break;

            case 4:

                CategoriesFragment.handleCategoriesResult(fragment,  message);
                break;
            case 19:
                CategoriesFragment.handleBannersResult(fragment, message);
                break;

            case 40:
                CategoriesFragment.handleRequestFinished(fragment, message);
                break;

            default:
                break;

        }
    }
}
