package com.normevo.store185.cart;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint({
        "HandlerLeak"
})
class MessageHandler2 extends Handler
{
    final CategoriesFragment fragment;
    MessageHandler2(CategoriesFragment categoriesFragment)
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
                CategoriesFragment.access$1500(fragment, message);
                break;

            case 34:
                CategoriesFragment.access$800(fragment, message);
                break;

            case 4:

                CategoriesFragment.access$1100(fragment,  message);
                break;
            case 19:
                CategoriesFragment.access$1200(fragment, message);
                break;

            case 40:
                CategoriesFragment.access$1600(fragment, message);
                break;

            default:
                break;

        }
    }
}
