/*
 * Requests the first page of the account's favourites by passing "0" as the start id; the results
 * go to the fragment's data handler.
 */
package app.gallery;

import app.util.AppUtilKt;

public class LoadFirstPageRunnable implements Runnable {

    public final CollectionFragment fragment;

    public LoadFirstPageRunnable(CollectionFragment collectionFragment) {
        this.fragment = collectionFragment;
    }

    @Override
    public void run() {
        AppUtilKt.fetchCollectionByAccount(CollectionFragment.getAccount(fragment), "0", CollectionFragment.getDataHandler(fragment));
    }
}
