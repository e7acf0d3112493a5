/*
 * Robolectric tests of MainActivity's billing calls against a store that never charges, reading
 * the messages printed for Unity. setUp initializes the base SDK and registers two in-app ids and
 * one subscription id. Purchases a paying player would make are built from JSON and fed straight
 * into the billing singleton's private listeners. The tests then check the consume rules. One
 * purchase is held per game product id, a second completed purchase consumes the held one first,
 * queried and pending purchases are not held, and a repeated token is reported as a repeat
 * consume.
 */
package com.calbetor.unity.overseasunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Purchase;
import com.cytenia.googleiap.api.PurchaseInfo;
import com.cytenia.googleiap.api.ZeusGoogleBilling;
import com.cytenia.googleiap.api.listener.OnPurchaseFinishedListener;
import com.cytenia.googleiap.api.listener.OnQueryPurchaseAsyncListener;

import org.junit.Test;

import java.util.List;

/** The billing jobs through MainActivity, against the unpaid store stand-in. */
public class BillingTest extends UnityTestBase {
  /**
   * Returns what the looper printed, so callers can check for onSetupSuccess.
   */
  private String setUp() {
    activity.Initialize();
    activity.initSDKIAP(new String[] {"coins_100", "no_ads"}, new String[] {"vip_week"}, true);
    return idle();
  }

  /** A purchase that the store reports, as it would for a paying player; tests alone fire it. */
  private static PurchaseInfo purchase(String token, int state) throws Exception {
    // Tests pass state 1 for completed purchases and 2 for pending ones. The order id is the token
    // prefixed with "o-", which the consume messages echo back.
    String json = "{\"orderId\":\"o-" + token + "\",\"productId\":\"com.dordevo.numbermania.coins100\","
        + "\"purchaseToken\":\"" + token + "\",\"purchaseState\":" + state + "}";
    // The game product id is coins_100 while the store product id inside the JSON differs, so the
    // tests exercise the mapping between the two.
    return new PurchaseInfo("coins_100", new Purchase(json, "sig"));
  }

  private OnPurchaseFinishedListener store() throws Exception {
    // Read by reflection from the billing singleton, so the test calls it the way the store itself
    // would.
    return (OnPurchaseFinishedListener) field(ZeusGoogleBilling.getInstance(), "purchaseListener");
  }

  private void consume(String gameProductId) throws Exception {
    // consumeAsync is private on MainActivity and is called by name with one argument.
    call("consumeAsync", gameProductId);
  }

  @Test
  public void setupSucceedsAndMessagesWaitForInitialize() {
    activity.initSDKIAP(new String[] {"coins_100"}, new String[0], true);
    activity.purchaseInApp("coins_100", "");
    // Before Initialize, nothing prefixed OverseaSdk is printed, even for a purchase attempt.
    assertFalse(idle().contains("OverseaSdk"));
    assertTrue(setUp().contains("OverseaSdk onSetupSuccess"));
  }

  @Test
  public void unpaidPurchasesAreCanceledOrUnavailable() {
    setUp();
    activity.purchaseInApp("coins_100", "");
    assertTrue(idle().contains("OverseaSdk onPurchaseCanceled"));
    activity.purchaseSubs("vip_week", "");
    assertTrue(idle().contains("OverseaSdk onPurchaseCanceled"));
    activity.purchaseInApp("nothing", "");
    // An id not registered at setup fails with code 4 rather than being canceled.
    assertTrue(idle().contains("OverseaSdk onPurchaseFailed 4"));
  }

  @Test
  public void consumeSucceedsOnceThenRepeatsAndSkipsIdsNotHeld() throws Exception {
    setUp();
    store().onPurchaseCompleted(0, purchase("c1", 1));
    assertTrue(idle().contains("OverseaSdk onPurchaseCompleted {\"code\":0,\"gameProductId\":\"coins_100\"}"));
    consume("coins_100");
    assertTrue(idle().contains("OverseaSdk onConsumeSuccess PurchaseInfo{gameProductId=coins_100, orderId=o-c1"));
    // The first consume released the held purchase, so a second consume prints nothing about
    // consuming.
    consume("coins_100");
    assertFalse(idle().contains("Consume"));
    // The same token c1 completes again, and its consume is now reported as a repeat, not a
    // success.
    store().onPurchaseCompleted(0, purchase("c1", 1));
    consume("coins_100");
    assertTrue(idle().contains("OverseaSdk onRepeatConsume"));
  }

  @Test
  public void aSecondCompletedPurchaseConsumesTheHeldOne() throws Exception {
    setUp();
    store().onPurchaseCompleted(0, purchase("s1", 1));
    // The second completion consumes the held s1 right away, leaving s2 held for the explicit
    // consume that follows.
    store().onPurchaseCompleted(0, purchase("s2", 1));
    assertTrue(idle().contains("onConsumeSuccess PurchaseInfo{gameProductId=coins_100, orderId=o-s1"));
    consume("coins_100");
    assertTrue(idle().contains("onConsumeSuccess PurchaseInfo{gameProductId=coins_100, orderId=o-s2"));
  }

  @Test
  public void aQueriedPurchaseDoesNotReplaceAHeldOne() throws Exception {
    setUp();
    store().onPurchaseCompleted(0, purchase("q1", 1));
    OnQueryPurchaseAsyncListener owned = (OnQueryPurchaseAsyncListener) field(ZeusGoogleBilling.getInstance(), "purchaseAsyncListener");
    owned.onQueryPurchaseFinish("inapp", 0, List.of(purchase("q2", 1)));
    // The list arrives as a JSON string inside the JSON message, which is why the quotes are
    // escaped.
    assertTrue(idle().contains("\"list\":\"[\\\"coins_100\\\"]\""));
    consume("coins_100");
    // q1 is still the purchase consumed, so the queried q2 did not replace it.
    assertTrue(idle().contains("orderId=o-q1"));
  }

  @Test
  public void aPendingPurchaseIsSentButNotHeld() throws Exception {
    setUp();
    store().onPurchasePending(0, purchase("p1", 2));
    assertTrue(idle().contains("OverseaSdk onPurchasePending"));
    // A pending purchase is reported but not held, so there is nothing to consume.
    consume("coins_100");
    assertFalse(idle().contains("Consume"));
  }

  @Test
  public void catalogComesFromTheStoreSettings() {
    setUp();
    activity.queryInventoryInApp();
    String inApp = idle();
    assertTrue(inApp.contains("OverseaSdk onQuerySuccess"));
    assertTrue(inApp.contains("\"gameProductId\":\"coins_100\"") && inApp.contains("\"gameProductId\":\"no_ads\""));
    activity.queryInventorySubs();
    assertTrue(idle().contains("\"gameProductId\":\"vip_week\""));
    // Both directions of the mapping between game ids and store product ids are checked.
    assertTrue(activity.getSkuDetailById("coins_100").contains("com.dordevo.numbermania.coins100"));
    assertEquals("no_ads", activity.getIdBySku("com.dordevo.numbermania.noads"));
  }

  @Test
  public void ownedPurchasesOfAnUnpaidPlayerAreEmpty() {
    setUp();
    activity.queryPurchasesInApp();
    String text = idle();
    assertTrue(text.contains("OverseaSdk onQueryPurchaseFinish") && text.contains("\"list\":\"[]\""));
  }

  @Test
  public void historyIsAskedForItsOwnSkuType() {
    setUp();
    activity.queryHistoryInApp();
    assertTrue(idle().contains("\"skuType\":\"inapp\""));
    activity.queryHistorySubs();
    assertTrue(idle().contains("\"skuType\":\"subs\""));
  }

  @Test
  public void verificationFailsWithoutAServer() throws Exception {
    setUp();
    call("verifyPurchase", purchase("v1", 1).getPurchase(), "role");
    assertTrue(idle().contains("OverseaSdk onVerifyError"));
    // The subscription validity check also fails, since no server answers it.
    activity.isValidSubscription("vip_week", "token");
    assertTrue(idle().contains("OverseaSdk onQuerySubValidFail"));
  }

  @Test
  public void cdKeysAreRefused() {
    setUp();
    activity.useCdKey("ABC123", "role");
    assertTrue(idle().contains("OverseaSdk onUseCdKeyFailure"));
    // An empty key is refused with its own message.
    activity.useCdKey("", "role");
    assertTrue(idle().contains("cd key is empty"));
    // Refused keys leave the pay count at zero.
    assertEquals(0, activity.getPayCount());
  }
}
