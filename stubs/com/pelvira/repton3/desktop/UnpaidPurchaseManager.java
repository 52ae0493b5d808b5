/*
 * Stand-in for the app store's billing service. Nothing is ever paid for: a purchase ends in
 * the observer's purchase error and a restore finds no purchases.
 */
package com.pelvira.repton3.desktop;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import java.util.ArrayList;
import java.util.List;

public class UnpaidPurchaseManager implements PurchaseManager {

    private PurchaseObserver observer;
    private final List<Transaction> paidTransactions = new ArrayList<Transaction>();

    /**
     * Whether the store takes a payment; never here.
     */
    protected boolean pays() {
        return false;
    }

    @Override
    public String storeName() {
        return "Desktop stand-in";
    }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        // The config and autoFetchInformation are ignored and install is reported at once, whereas
        // a gdx-pay store connects first and can fetch the configured offers' information.
        this.observer = observer;
        observer.handleInstall();
    }

    @Override
    public boolean installed() {
        return observer != null;
    }

    @Override
    public void dispose() {
        observer = null;
    }

    @Override
    public void purchase(String identifier) {
        if (!pays()) {
            observer.handlePurchaseError(new RuntimeException("Payment declined for " + identifier));
            return;
        }
        Transaction transaction = new Transaction();
        transaction.setIdentifier(identifier);
        paidTransactions.add(transaction);
        observer.handlePurchase(transaction);
    }

    @Override
    public void purchaseRestore() {
        observer.handleRestore(paidTransactions.toArray(new Transaction[0]));
    }

    @Override
    public Information getInformation(String identifier) {
        return Information.UNAVAILABLE;
    }
}
