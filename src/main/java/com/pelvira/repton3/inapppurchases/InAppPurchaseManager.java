/*
 * Connects the game to the gdx-pay purchase system. It registers eight entitlement offers and a
 * Google Play store parameter, installs one observer, and turns purchase and restore callbacks
 * into saved level data and purchase flags. The constructor builds the observer and the
 * configuration, adds the offers, and installs them only when a purchase manager exists. After a
 * successful install, the observer copies each product's local price string into localPricesMap.
 * Purchases and restores both go through checkTransaction, and any callback that reports to the
 * player uses the ActionResolver passed to setActionResolver.
 */
package com.pelvira.repton3.inapppurchases;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;
import com.pelvira.repton3.ActionResolver;
import com.pelvira.repton3.Constants3;
import com.pelvira.repton3.Utils;

import java.util.HashMap;
import java.util.Map;

//================================================================================
//In App Purchase Manager
//================================================================================
//This manager handles all in app purchases including:
//1. Purchase Observer
//2. Product Initialization
//3. Transaction handler
//4. Information receiver
//================================================================================
public class InAppPurchaseManager {

    /**
     * Shared instance, created lazily by getInstance on its first call.
     */
    private static InAppPurchaseManager instance;
    private boolean isLocalCurrencyPopulated;
    /**
     * Maps a product identifier constant to the price text the store reports for it. It is filled
     * only inside handleInstall, so before install finishes, or for a product the store gives no
     * pricing for, a lookup returns null rather than a price.
     */
    public Map<String, String> localPricesMap;

    /**
     * Single observer passed to PurchaseSystem.install. Every store callback for purchases,
     * restores and installation arrives here.
     */
    public PurchaseObserver purchaseObserver;
    /**
     * Holds the store parameter and the offers added by initProducts. It must be complete before
     * it is handed to PurchaseSystem.install in the constructor.
     */
    public PurchaseManagerConfig purchaseManagerConfig;

    /**
     * Used by the restore, purchase and error callbacks to show spinners and messages. Those
     * callbacks dereference it, so setActionResolver has to be called before any of them can run.
     */
    private ActionResolver actionResolver;

    /**
     * Stays null when PurchaseSystem reports no manager, because it is assigned only inside that
     * check.
     */
    public PurchaseManager mgr;

    /**
     * The order of steps matters here. The observer and the configuration must exist, and
     * initProducts must fill the configuration, before install receives both.
     */
    public InAppPurchaseManager() {
        this.isLocalCurrencyPopulated = false;

        localPricesMap = new HashMap<String, String>();

        // Anonymous observer whose callbacks reach back into this instance's localPricesMap,
        // actionResolver and checkTransaction.
        purchaseObserver = new PurchaseObserver() {
            
            @Override
            public void handleRestore(Transaction[] transactions) {
                // Each restored identifier is replayed through checkTransaction with isPurchase
                // false. That suppresses the per-package thank-you message, so only the single
                // summary message appears at the end.
                Gdx.app.log(Constants3.TAG,
                        "Restoring IAP : " + transactions.length);
                // The spinner wraps the whole loop. With an empty transaction array it is shown
                // and hidden at once, and the summary message still appears.
                actionResolver.showLoadingSpinner("Restoring In-App Purchases...");
                for (int i = 0; i < transactions.length; i++) {
                    Gdx.app.log(
                            Constants3.TAG,
                            "Restoring IAP : " + transactions[i].getIdentifier()
                                    + "  "
                                    + transactions[i].getPurchaseText());
                    // The boolean returned by checkTransaction is not used during a restore.
                    checkTransaction(transactions[i].getIdentifier(), false);
                }
                actionResolver.hideLoadingSpinner();
                actionResolver.showMessage(
                        "Purchase Status",
                        "Finished restoring In-App purchases");
            }

            @Override
            public void handleRestoreError(Throwable e) {
                // A restore failure shows only the exception's message. No spinner was opened on
                // this path, so none needs hiding.
                actionResolver.showMessage("Repton Error",
                        "Restore Error: " + e.getMessage());
            }

            @Override
            public void handleInstall() {
                Gdx.app.log(Constants3.TAG,
                        "successfully handled install.. Is installed: "
                                + PurchaseSystem.installed());

                // Prices are read only once the system reports itself installed. Otherwise the map
                // is left as it was.
                if (PurchaseSystem.installed()) {

                    // The same pattern repeats for each of the eight products. A product is added
                    // only when both its Information and its local pricing text are non-null, so
                    // missing store data leaves that key absent instead of storing null.
                    Information infoMega = PurchaseSystem
                            .getInformation(Constants3.PRODUCT_MEGA);
                    if (infoMega != null
                            && infoMega.getLocalPricing() != null) {
                        localPricesMap.put(Constants3.PRODUCT_MEGA,
                                infoMega.getLocalPricing());
                        Gdx.app.log(Constants3.TAG, "Mega Local Pricing: "
                                + infoMega.getLocalPricing());
                    }

                    Information infoSymphony = PurchaseSystem
                            .getInformation(Constants3.PRODUCT_SYMPHONY);
                    if (infoSymphony != null
                            && infoSymphony.getLocalPricing() != null) {
                        localPricesMap.put(Constants3.PRODUCT_SYMPHONY,
                                infoSymphony.getLocalPricing());
                    }

                    Information infoAround = PurchaseSystem
                            .getInformation(Constants3.PRODUCT_AROUND_THE_WORLD);
                    if (infoAround != null
                            && infoAround.getLocalPricing() != null) {
                        localPricesMap.put(
                                Constants3.PRODUCT_AROUND_THE_WORLD,
                                infoAround.getLocalPricing());
                    }

                    Information infoLifOf = PurchaseSystem
                            .getInformation(Constants3.PRODUCT_LIFE_OF_REPTON);
                    if (infoLifOf != null
                            && infoLifOf.getLocalPricing() != null) {
                        localPricesMap.put(Constants3.PRODUCT_LIFE_OF_REPTON,
                                infoLifOf.getLocalPricing());
                    }

                    Information infoReptology = PurchaseSystem
                            .getInformation(Constants3.PRODUCT_REPTOLOGY);
                    if (infoReptology != null
                            && infoReptology.getLocalPricing() != null) {
                        localPricesMap.put(Constants3.PRODUCT_REPTOLOGY,
                                infoReptology.getLocalPricing());
                    }

                    Information infoThruTime = PurchaseSystem
                            .getInformation(Constants3.PRODUCT_THRU_TIME);
                    if (infoThruTime != null
                            && infoThruTime.getLocalPricing() != null) {
                        localPricesMap.put(Constants3.PRODUCT_THRU_TIME,
                                infoThruTime.getLocalPricing());
                    }

                    Information infoAdventures = PurchaseSystem
                            .getInformation(Constants3.PRODUCT_ADVENTURES);
                    if (infoAdventures != null
                            && infoAdventures.getLocalPricing() != null) {
                        localPricesMap.put(Constants3.PRODUCT_ADVENTURES,
                                infoAdventures.getLocalPricing());
                    }

                    Information infoNovaRainbow = PurchaseSystem
                            .getInformation(Constants3.PRODUCT_NOVA_AND_RAINBOW);
                    if (infoNovaRainbow != null
                            && infoNovaRainbow.getLocalPricing() != null) {
                        localPricesMap.put(Constants3.PRODUCT_NOVA_AND_RAINBOW,
                                infoNovaRainbow.getLocalPricing());
                    }
                }
            }

            @Override
            public void handleInstallError(Throwable e) {

            }

            @Override
            public void handlePurchase(Transaction transaction) {

                // A fresh purchase passes isPurchase true, so the package's thank-you message is
                // shown once the level data is saved.
                checkTransaction(transaction.getIdentifier(), true);
            }

            @Override
            public void handlePurchaseError(Throwable e) {
                // Errors are matched by message text, in this order. First comes an exact match on
                // the connection-problem sentence, then any message containing "Already Owned".
                // For example, "Item Already Owned" fails the first test and matches the second.
                // Anything else falls through to the generic message.
                if (e.getMessage()
                        .equals("There has been a Problem with your Internet connection. Please try again later")) {
                    actionResolver
                            .showMessage(
                                    "Repton Error",
                                    "There has been a Problem with your Internet connection. Please try again later");
                } else if (e.getMessage().indexOf("Already Owned") != -1) {
                    actionResolver.showMessage("Repton Message",
                            "You have already purchased this item.");
                } else {
                    // The exception text is appended directly after the period, with no space
                    // between them.
                    actionResolver.showMessage("Repton Error",
                            "There has been a problem with your purchase."
                                    + e.getMessage());
                }
            }

            @Override
            public void handlePurchaseCanceled() {

            }
        };

        // Built empty here and filled by initProducts on the next step.
        purchaseManagerConfig = new PurchaseManagerConfig();

        initProducts();
        // Without a registered manager nothing is installed. The observer then never receives
        // callbacks, and localPricesMap stays empty.
        if (PurchaseSystem.hasManager()) {
            mgr = PurchaseSystem.getManager();
            PurchaseSystem.install(purchaseObserver, purchaseManagerConfig);
        }

    }

    /**
     * Lazy creation means construction, and with it PurchaseSystem.install, happens on the first
     * call rather than at class load.
     */
    public static InAppPurchaseManager getInstance() {
        if (instance == null) {
            instance = new InAppPurchaseManager();
        }
        return instance;
    }

    /**
     * Must be set before any purchase, restore or error callback fires, since those callbacks call
     * methods on this field.
     */
    public void setActionResolver(ActionResolver actionResolver) {
        this.actionResolver = actionResolver;
    }

    // Initialize every product at once.
    public void initProducts() {
        // Registers the Google Play key under the "GooglePlay" store name so that store's purchase
        // manager can use it.
        purchaseManagerConfig.addStoreParam("GooglePlay",
                Constants3.GOOGLE_KEY);
        // Every product is registered as an ENTITLEMENT, the gdx-pay offer type for an item bought
        // once and kept. That is why these purchases can be restored later.
        purchaseManagerConfig.addOffer(new Offer().setType(OfferType.ENTITLEMENT)
                .setIdentifier(Constants3.PRODUCT_MEGA));

        purchaseManagerConfig
                .addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(
                        Constants3.PRODUCT_AROUND_THE_WORLD));
        purchaseManagerConfig
                .addOffer(new Offer().setType(OfferType.ENTITLEMENT)
                        .setIdentifier(
                                Constants3.PRODUCT_NOVA_AND_RAINBOW));
        purchaseManagerConfig
                .addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(
                        Constants3.PRODUCT_REPTOLOGY));
        purchaseManagerConfig
                .addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(
                        Constants3.PRODUCT_SYMPHONY));
        purchaseManagerConfig
                .addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(
                        Constants3.PRODUCT_THRU_TIME));
        purchaseManagerConfig
                .addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(
                        Constants3.PRODUCT_ADVENTURES));
        purchaseManagerConfig
                .addOffer(new Offer().setType(OfferType.ENTITLEMENT)
                        .setIdentifier(
                                Constants3.PRODUCT_LIFE_OF_REPTON));
    }

    // Check the product that was purchased and handle its results..
    public boolean checkTransaction(String selectedProduct, boolean isPurchase) {
        // This local starts false and is returned at the end. No branch below assigns it.
        boolean result = false;

        // Stays empty when the identifier matches no product. In that case a purchase still shows
        // "Purchase Status" with an empty body.
        String displayMessage = "";

        // Each single package follows the same three steps. First its level data is saved from its
        // URL constant, then its identifier is marked as purchased, and then Utils.waitForResult
        // is called before the message is set.
        if (selectedProduct
                .equals(Constants3.PRODUCT_NOVA_AND_RAINBOW)) {
            Utils.saveLevelData(
                    Constants3.URL_NOVA_RAINBOW);
            Utils.setLevelAsPurchased(
                    Constants3.PRODUCT_NOVA_AND_RAINBOW);
            Utils.waitForResult();
            displayMessage = "Thank you for purchasing the Nova and Rainbow package. Enjoy!";
        }
        if (selectedProduct.equals(Constants3.PRODUCT_REPTOLOGY)) {
            Utils.saveLevelData(Constants3.URL_REPTOLOGY);
            Utils.setLevelAsPurchased(
                    Constants3.PRODUCT_REPTOLOGY);
            Utils.waitForResult();
            displayMessage = "Thank you for purchasing the Reptology package. Enjoy!";
        }
        if (selectedProduct.equals(Constants3.PRODUCT_SYMPHONY)) {
            Utils.saveLevelData(Constants3.URL_SYMPHONY);
            Utils.setLevelAsPurchased(
                    Constants3.PRODUCT_SYMPHONY);
            Utils.waitForResult();
            displayMessage = "Thank you for purchasing the Repton Symphony package. Enjoy!";
        }
        if (selectedProduct
                .equals(Constants3.PRODUCT_AROUND_THE_WORLD)) {
            Utils.saveLevelData(
                    Constants3.URL_AROUND_THE_WORLD);
            Utils.setLevelAsPurchased(
                    Constants3.PRODUCT_AROUND_THE_WORLD);
            Utils.waitForResult();
            displayMessage = "Thank you for purchasing the Repton Around the World package. Enjoy!";
        }
        if (selectedProduct.equals(Constants3.PRODUCT_THRU_TIME)) {
            Utils.saveLevelData(Constants3.URL_THRU_TIME);
            Utils.setLevelAsPurchased(
                    Constants3.PRODUCT_THRU_TIME);
            Utils.waitForResult();
            displayMessage = "Thank you for purchasing the Repton Thru Time package. Enjoy!";
        }
        if (selectedProduct.equals(Constants3.PRODUCT_ADVENTURES)) {
            Utils.saveLevelData(Constants3.URL_ADVENTURES);
            Utils.setLevelAsPurchased(Constants3.PRODUCT_ADVENTURES);
            Utils.waitForResult();
            displayMessage = "Thank you for purchasing the Repton's Adventures package. Enjoy!";
        }
        if (selectedProduct
                .equals(Constants3.PRODUCT_LIFE_OF_REPTON)) {
            Utils.saveLevelData(Constants3.URL_LIFE_OF);
            Utils.setLevelAsPurchased(
                    Constants3.PRODUCT_LIFE_OF_REPTON);
            Utils.waitForResult();
            displayMessage = "Thank you for purchasing the Life of Repton package. Enjoy!";
        }
        // The bundle repeats the save-and-mark steps for all seven packages, each with that
        // package's own URL and identifier. A restored bundle therefore unlocks every package even
        // if their separate transactions are not restored.
        if (selectedProduct.equals(Constants3.PRODUCT_MEGA)) {
            Utils.saveLevelData(
                    Constants3.URL_NOVA_RAINBOW);
            Utils.setLevelAsPurchased(
                    Constants3.PRODUCT_NOVA_AND_RAINBOW);
            Utils.saveLevelData(Constants3.URL_REPTOLOGY);
            Utils.setLevelAsPurchased(
                    Constants3.PRODUCT_REPTOLOGY);
            Utils.saveLevelData(Constants3.URL_SYMPHONY);
            Utils.setLevelAsPurchased(
                    Constants3.PRODUCT_SYMPHONY);
            Utils.saveLevelData(
                    Constants3.URL_AROUND_THE_WORLD);
            Utils.setLevelAsPurchased(
                    Constants3.PRODUCT_AROUND_THE_WORLD);
            Utils.saveLevelData(Constants3.URL_THRU_TIME);
            Utils.setLevelAsPurchased(
                    Constants3.PRODUCT_THRU_TIME);
            Utils.saveLevelData(Constants3.URL_ADVENTURES);
            Utils.setLevelAsPurchased(Constants3.PRODUCT_ADVENTURES);
            Utils.saveLevelData(Constants3.URL_LIFE_OF);
            Utils.setLevelAsPurchased(
                    Constants3.PRODUCT_LIFE_OF_REPTON);
            // The bundle's own identifier is marked last, after the seven packages it contains.
            Utils.setLevelAsPurchased(Constants3.PRODUCT_MEGA);
            displayMessage = "Thank you for purchasing the Mega Bundle. Enjoy!";
        }

        // Restores pass false here, so the message is shown only for a live purchase.
        if (isPurchase)
            actionResolver.showMessage("Purchase Status", displayMessage);

        return result;
    }

}
