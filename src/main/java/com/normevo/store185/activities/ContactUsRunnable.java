/*
 * Runnable that asks the service for contact details with request type 21 and no extra data.
 */
package com.normevo.store185.activities;

class ContactUsRunnable implements Runnable {

    final ContactUsActivity activity;

    ContactUsRunnable(ContactUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestData(21, null);
    }
}
