/*
 * Turns SOAP web-service replies that arrive on the default EventBus into ProductRegisterEvent
 * objects and posts them back on the same bus. A single subscriber method checks the reply's
 * function and method, then hands it to one handler per operation. Each handler reads a result
 * code from the nested SoapObject tree and maps it either to a RegisterResult or to a string
 * resource id. Some handlers also update the shared SSO user info from RouterSession and save it
 * through CloudLoginCache. Every handler posts its event from a finally block, but postResult only
 * delivers events whose callback flag is set.
 */
package unnamed;

import com.dalmerel.genie.common.pojo.SSOUserInfo;
import com.dalmerel.genie.product.pojo.ProductItem;
import com.dalmerel.genie.product.api.ProductAPI;
import com.dalmerel.genie.product.tools.CommonProductInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.ksoap2.serialization.SoapObject;

/**
 * A singleton that stays subscribed to the default EventBus from its first getInstance call until
 * release is called.
 */
public class WebserviceEventHandler {

    /**
     * Set lazily by getInstance and cleared by release, so the next getInstance builds a new
     * instance and registers it again.
     */
    private static WebserviceEventHandler instance;
    /**
     * Parses the HwExpiry timestamps in product lists; these have no zone suffix, so they are read
     * in the default time zone.
     */
    private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * Formats warranty dates for ProductItem and parses them back in the sort comparator, so both
     * places must keep using this same pattern.
     */
    private SimpleDateFormat usDateFormat = new SimpleDateFormat("MM/dd/yyyy");

    /**
     * Subscribing here means that creating the instance is what starts event delivery; there is no
     * separate start call.
     */
    private WebserviceEventHandler() {
        EventBus.getDefault().register(this);
    }

    /**
     * The check and assignment are not synchronized, so the singleton depends on callers using it
     * from one thread.
     */
    public static WebserviceEventHandler getInstance() {
        if (instance == null) {
            instance = new WebserviceEventHandler();
        }
        return instance;
    }

    /**
     * POSTING mode runs this handler on whatever thread posted the WebserviceResult, so all
     * parsing, cache saving and the reposting below happen on that thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onWebserviceEvent(WebserviceResult result) {
        // Replies for any other function are ignored, as are methods not listed in this chain; in
        // both cases no event is posted.
        if (ProductAPI.Function.equals(result.getFunction())) {
            if (ProductAPI.Method_CustomerLogin.equals(result.getMethod())) {
                handleLogin(result);
            } else if (ProductAPI.Method_CustomerCreate.equals(result.getMethod())) {
                handleCustomerCreate(result);
            } else if (ProductAPI.Method_CustomerSearch.equals(result.getMethod())) {
                handleCustomerSearch(result);
            } else if (ProductAPI.Method_CustomerForgotPwddRecovery.equals(result.getMethod())) {
                handleResetPassword(result);
            } else if (ProductAPI.Method_CustomerGetProducts.equals(result.getMethod())) {
                handleGetProducts(result);
            } else if (ProductAPI.Method_RegistrationSearchBySerialNumber.equals(result.getMethod())) {
                handleRegistrationStatus(result);
            } else if (ProductAPI.Method_RegistrationCreate.equals(result.getMethod())) {
                handleRegisterProduct(result);
            } else if (ProductAPI.Method_CustomerChangePwd.equals(result.getMethod())) {
                handleChangePassword(result);
            } else if (ProductAPI.Method_CustomerLookupByxCloudId.equals(result.getMethod())) {
                handleCustomerLookup(result);
            } else if (ProductAPI.Method_SendConfirmationEmail.equals(result.getMethod())) {
                handleSendConfirmationEmail(result);
            }
        }
    }

    /**
     * Builds the login outcome. On code 0 it fills the session's SSO user info, and the token is
     * stored only when the email is confirmed.
     */
    private void handleLogin(WebserviceResult result) {
        ProductRegisterEvent event = new ProductRegisterEvent();
        try {
            event.setIscallback(result.isCallback());
            // The reply's error code is copied into the callback key, so subscribers can match
            // this event to the request that produced it.
            event.setCallbackkey(result.getErrorCode());
            if (result.isSuccess()) {
                // The reply is expected to be a SoapObject whose first child holds the login
                // fields; any other shape throws here and ends in the catch below.
                SoapObject obj = (SoapObject) ((SoapObject) result.getResult()).getProperty(0);
                // Only code 0 changes state; the other listed codes each choose their own message,
                // and any unlisted code chooses the generic login failure.
                switch (StringUtils.toInt(obj.getProperty("ResultCode").toString())) {
                    case 0:
                        String id = obj.getProperty("CustomerID").toString();
                        String x_cloudID = obj.getProperty("xcloud_id").toString();
                        String token = obj.getProperty("xcloud_token").toString();
                        String emailConfirmed = obj.getProperty("EmailConfirmed").toString();
                        // Changes the session's SSO user info object in place; customer ID, cloud
                        // ID, email and password are set before the email-confirmation check, so
                        // they are saved even when the result is EmailReconfirm.
                        SSOUserInfo ssoUserInfo = RouterSession.getSsoUserInfo();
                        ssoUserInfo.setCustomer_ID(id);
                        ssoUserInfo.setX_cloudID(x_cloudID);
                        ssoUserInfo.setEmail(RouterSession.getEmail());
                        ssoUserInfo.setPwd(RouterSession.getPwd());
                        // Only the exact text false, in any letter case, counts as unconfirmed;
                        // any other value, including an empty one, takes the Success path and
                        // stores the token.
                        if ("false".equalsIgnoreCase(emailConfirmed)) {
                            event.setResult(ProductRegisterEvent.RegisterResult.EmailReconfirm);
                        } else {
                            ssoUserInfo.setToken(token);
                            event.setResult(ProductRegisterEvent.RegisterResult.Success);
                        }
                        // The save happens for both the Success and the EmailReconfirm outcomes.
                        CloudLoginCache.getInstance().saveSSOUserInfo(ssoUserInfo);
                        break;
                    case 1:
                        event.setStringID(R.string.product_login_errormsg_1);
                        break;
                    case 2:
                        event.setStringID(R.string.product_login_errormsg_2);
                        break;
                    case 3:
                        event.setStringID(R.string.product_login_errormsg_3);
                        break;
                    case 99:
                        event.setStringID(R.string.product_login_errormsg_99);
                        break;
                    default:
                        event.setStringID(R.string.product_login_fail);
                        break;
                }
            } else {
                event.setStringID(R.string.product_login_fail);
            }
        } catch (Exception e) {
            // A missing property, a failed cast or a null anywhere in the reply ends up here with
            // the generic login failure message.
            event.setStringID(R.string.product_login_fail);
        } finally {
            // Runs on every path, including exceptions, so each login reply produces at most one
            // event.
            postResult(event);
        }
    }

    /**
     * Handles account creation like login but reads Customer_ID, not CustomerID, and stores the
     * cloud ID only when the email is already confirmed.
     */
    private void handleCustomerCreate(WebserviceResult result) {
        ProductRegisterEvent event = new ProductRegisterEvent();
        try {
            event.setIscallback(result.isCallback());
            event.setCallbackkey(result.getErrorCode());
            if (result.isSuccess()) {
                SoapObject obj = (SoapObject) ((SoapObject) result.getResult()).getProperty(0);
                switch (StringUtils.toInt(obj.getProperty("ResultCode").toString())) {
                    case 0:
                        String emailConfirmed = obj.getProperty("EmailConfirmed").toString();
                        // The name of this field differs from the one read in the login reply;
                        // using the wrong one would throw and fall through to the failure message.
                        String id = obj.getProperty("Customer_ID").toString();
                        String x_cloudID = obj.getProperty("xcloud_id").toString();
                        SSOUserInfo ssoUserInfo = RouterSession.getSsoUserInfo();
                        ssoUserInfo.setCustomer_ID(id);
                        // Customer ID is stored in both branches, but the cloud ID is stored only
                        // on the confirmed path.
                        if ("false".equalsIgnoreCase(emailConfirmed)) {
                            event.setResult(ProductRegisterEvent.RegisterResult.EmailReconfirm);
                        } else {
                            ssoUserInfo.setX_cloudID(x_cloudID);
                            event.setResult(ProductRegisterEvent.RegisterResult.Success);
                        }
                        // The updated user info is saved for both the Success and the
                        // EmailReconfirm outcomes.
                        CloudLoginCache.getInstance().saveSSOUserInfo(ssoUserInfo);
                        break;
                    case 1:
                        event.setStringID(R.string.product_customercreate_errormsg_1);
                        break;
                    case 2:
                        event.setStringID(R.string.product_customercreate_errormsg_2);
                        break;
                    case 5:
                        event.setStringID(R.string.product_customercreate_errormsg_5);
                        break;
                    case 6:
                        event.setStringID(R.string.product_customercreate_errormsg_6);
                        break;
                    case 7:
                        event.setStringID(R.string.product_customercreate_errormsg_7);
                        break;
                    case 8:
                        event.setStringID(R.string.product_customercreate_errormsg_8);
                        break;
                    case 11:
                        event.setStringID(R.string.product_customercreate_errormsg_11);
                        break;
                    case 99:
                        event.setStringID(R.string.product_login_errormsg_99);
                        break;
                    default:
                        event.setStringID(R.string.product_customercreate_fail);
                        break;
                }
            } else {
                event.setStringID(R.string.product_customercreate_fail);
            }
        } catch (Exception e) {
            event.setStringID(R.string.product_customercreate_fail);
        } finally {
            postResult(event);
        }
    }

    // The event built here is always posted.
    private void handleCustomerSearch(WebserviceResult result) {
        ProductRegisterEvent event = new ProductRegisterEvent();
        try {
            event.setIscallback(result.isCallback());
            event.setCallbackkey(result.getErrorCode());
            if (result.isSuccess()) {
                // Unlike login, the payload is looked up by property name and then by its
                // CustomerInfo child, not by index.
                SoapObject obj = (SoapObject) ((SoapObject) result.getResult()).getProperty("CustomerSearchResult");
                obj = (SoapObject) obj.getProperty("CustomerInfo");
                // Each child is expected to carry a Country full name, which is converted to a
                // code; a null child is skipped.
                for (int i = 0; i < obj.getPropertyCount(); i++) {
                    // Each pass reads the child at index i.
                    SoapObject customerObj = (SoapObject) obj.getProperty(i);
                    if (customerObj == null) {
                        continue;
                    }
                    String countryFullname = customerObj.getProperty("Country").toString();
                    String countryCode = CountryCodes.getCountryCode(countryFullname);
                    // Leaving here stops the loop at the first country that cannot be resolved;
                    // the finally block still posts the event, and on this path the event has
                    // neither a result nor a message id.
                    if (StringUtils.isNullOrNotAvailable(countryCode)) {
                        return;
                    }
                }
            } else {
                // On a successful reply nothing in this method sets a result or a message; only
                // the failure paths set the generic cloud message.
                event.setStringID(R.string.commongenie_cloud_xcode_other);
            }
        } catch (Exception e) {
            event.setStringID(R.string.commongenie_cloud_xcode_other);
        } finally {
            postResult(event);
        }
    }

    /**
     * The recovery outcome is a plain property of the top-level reply, not a field of a nested
     * child.
     */
    private void handleResetPassword(WebserviceResult result) {
        ProductRegisterEvent event = new ProductRegisterEvent();
        try {
            event.setIscallback(result.isCallback());
            event.setCallbackkey(result.getErrorCode());
            if (result.isSuccess()) {
                // Code 0 gives Success, codes 3 and 99 choose specific messages, and anything else
                // gives the reset failure message.
                SoapObject obj = (SoapObject) result.getResult();
                switch (StringUtils.toInt(obj.getProperty("CustomerForgotPassword_RecoveryResult").toString())) {
                    case 0:
                        event.setResult(ProductRegisterEvent.RegisterResult.Success);
                        break;
                    case 3:
                        event.setStringID(R.string.product_resetpwd_errormsg_2);
                        break;
                    case 99:
                        event.setStringID(R.string.product_login_errormsg_99);
                        break;
                    default:
                        event.setStringID(R.string.product_resetpwd_fail);
                        break;
                }
            } else {
                event.setStringID(R.string.commongenie_cloud_xcode_other);
            }
        } catch (Exception e) {
            event.setStringID(R.string.commongenie_cloud_xcode_other);
        } finally {
            postResult(event);
        }
    }

    /**
     * Reports whether a serial number is already registered, where code 0 means Registered and
     * codes 1 and 2 mean Success.
     */
    private void handleRegistrationStatus(WebserviceResult result) {
        ProductRegisterEvent event = new ProductRegisterEvent();
        try {
            event.setIscallback(result.isCallback());
            event.setCallbackkey(result.getErrorCode());
            if (result.isSuccess()) {
                SoapObject obj = (SoapObject) result.getResult();
                // An empty reply yields an empty string instead of throwing, so the switch below
                // sees whatever toInt returns for it.
                String resultCode = (0 < obj.getPropertyCount()) ? ((SoapObject) obj.getProperty(0)).getProperty("ResultCode").toString() : "";
                // There is no default branch, so any code other than 0, 1 or 2 posts an event with
                // neither a result nor a message id.
                switch (StringUtils.toInt(resultCode)) {
                    case 0:
                        event.setResult(ProductRegisterEvent.RegisterResult.Registered);
                        break;
                    case 1:
                    case 2:
                        event.setResult(ProductRegisterEvent.RegisterResult.Success);
                        break;
                }
            } else {
                event.setStringID(R.string.commongenie_cloud_xcode_other);
            }
        } catch (Exception e) {
            event.setStringID(R.string.commongenie_cloud_xcode_other);
        } finally {
            postResult(event);
        }
    }

    /**
     * Maps the registration reply; codes 0 and 4 both clear the session's needs-registration flag,
     * and every other code only chooses a message.
     */
    private void handleRegisterProduct(WebserviceResult result) {
        ProductRegisterEvent event = new ProductRegisterEvent();
        try {
            event.setIscallback(result.isCallback());
            event.setCallbackkey(result.getErrorCode());
            if (result.isSuccess()) {
                SoapObject obj = (SoapObject) result.getResult();
                String resultCode = (0 < obj.getPropertyCount()) ? ((SoapObject) obj.getProperty(0)).getProperty("ResultCode").toString() : "";
                switch (StringUtils.toInt(resultCode)) {
                    case 0:
                        // Clearing the flag before setting the result means the session already
                        // reflects the registration when subscribers receive the event.
                        RouterSession.setNeedsRegistration(false);
                        event.setResult(ProductRegisterEvent.RegisterResult.Success);
                        break;
                    case 1:
                        event.setStringID(R.string.product_registerproduct_errormsg_1);
                        break;
                    case 2:
                        event.setStringID(R.string.product_registerproduct_errormsg_2);
                        break;
                    case 3:
                        event.setStringID(R.string.product_registerproduct_errormsg_3);
                        break;
                    case 4:
                        RouterSession.setNeedsRegistration(false);
                        // Code 4 is the only one that sets both a result and a message, so
                        // subscribers can show the text while treating the product as registered.
                        event.setResult(ProductRegisterEvent.RegisterResult.Registered);
                        event.setStringID(R.string.product_registerproduct_errormsg_4);
                        break;
                    case 5:
                        event.setStringID(R.string.product_registerproduct_errormsg_5);
                        break;
                    case 6:
                        event.setStringID(R.string.product_registerproduct_errormsg_6);
                        break;
                    case 7:
                        event.setStringID(R.string.product_registerproduct_errormsg_7);
                        break;
                    case 8:
                        event.setStringID(R.string.product_registerproduct_errormsg_8);
                        break;
                    // Code 11 reuses the customer-create message id and code 99 reuses the login
                    // one, so editing those resources also changes this screen.
                    case 11:
                        event.setStringID(R.string.product_customercreate_errormsg_11);
                        break;
                    case 99:
                        event.setStringID(R.string.product_login_errormsg_99);
                        break;
                    default:
                        event.setStringID(R.string.product_register_fail);
                        break;
                }
            } else {
                event.setStringID(R.string.product_register_fail);
            }
        } catch (Exception e) {
            event.setStringID(R.string.product_register_fail);
        } finally {
            postResult(event);
        }
    }

    /**
     * Collects products from each result list in the reply, sorts them by warranty date and
     * publishes them through CommonProductInfo; the event itself carries only a status.
     */
    private void handleGetProducts(WebserviceResult result) {
        ProductRegisterEvent event = new ProductRegisterEvent();
        try {
            event.setIscallback(result.isCallback());
            event.setCallbackkey(result.getErrorCode());
            if (result.isSuccess()) {
                SoapObject obj = (SoapObject) result.getResult();
                // Products from every child list go into this one list, so a reply with several
                // lists yields a single merged, sorted result.
                List<ProductItem> products = new ArrayList();
                // Each child sets the event's status on its own, so with several children the last
                // one decides the message id; a Success set earlier stays set alongside it.
                for (int i = 0; i < obj.getPropertyCount(); i++) {
                    SoapObject productLists = (SoapObject) obj.getProperty(i);
                    // Code 0 reads the products; the other codes only pick a message, and the
                    // default reuses the code 99 message.
                    switch (StringUtils.toInt(productLists.getProperty("ResultCode").toString())) {
                        case 0:
                            event.setResult(ProductRegisterEvent.RegisterResult.Success);
                            // A missing or empty RegistrationLists still counts as Success but
                            // adds nothing.
                            SoapObject lists = (SoapObject) productLists.getProperty("RegistrationLists");
                            if (lists == null || lists.getPropertyCount() <= 0) {
                                break;
                            }
                            for (int j = 0; j < lists.getPropertyCount(); j++) {
                                // Declared outside the try so the catch blocks can still add an
                                // item that was only partly filled before an exception.
                                ProductItem productItem = null;
                                try {
                                    SoapObject productObj = (SoapObject) lists.getProperty(j);
                                    productItem = new ProductItem();
                                    String product = productObj.getProperty("Product").toString();
                                    productItem.setProductName(product);
                                    String serial = productObj.getProperty("Serial_Number").toString();
                                    productItem.setSerialNumber(serial);
                                    // A missing or empty expiry, or a date already past, leaves no
                                    // warranty date; a date that fails to parse is silently
                                    // skipped, and nothing assigns the warranty on that path.
                                    Object hwExpiry = productObj.getProperty("HwExpiry");
                                    if (hwExpiry == null || "".equals(hwExpiry.toString())) {
                                        productItem.setWarrantyTill(null);
                                    } else {
                                        try {
                                            // For example, 2030-05-01T00:00:00 parses to that
                                            // day's midnight and is stored as 05/01/2030 while the
                                            // current time is earlier.
                                            Date date = isoDateFormat.parse(hwExpiry.toString());
                                            // Comparing against the current time means an expiry
                                            // later today still counts, while an expiry earlier
                                            // today is dropped.
                                            if (date.compareTo(new Date()) >= 0) {//expiry date
                                                productItem.setWarrantyTill(usDateFormat.format(date));
                                            } else {
                                                productItem.setWarrantyTill(null);
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                    try {
                                        // If the device lookup or its type id throws, the item is
                                        // still added by the catch below, just without a type
                                        // icon.
                                        productItem.setProductTypeIco(DeviceCatalog.findDevice(productItem.getProductName()).getTypeResId());
                                        products.add(productItem);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // This check is always true here, since the item was
                                        // created before the lookup; the item is added without an
                                        // icon.
                                        if (productItem != null) {
                                            products.add(productItem);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Reached when reading Product or Serial_Number throws; an
                                    // item created before the failure is added with the fields set
                                    // so far, while a failed cast leaves it null and skipped.
                                    if (productItem != null) {
                                        products.add(productItem);
                                    }
                                }
                            }
                            break;
                        case 1:
                            event.setStringID(R.string.product_getproducts_errormsg_1);
                            break;
                        case 2:
                            event.setStringID(R.string.product_getproducts_errormsg_2);
                            break;
                        case -1:
                            event.setStringID(R.string.product_getproducts_errormsg_fail);
                            break;
                        case -2:
                            event.setStringID(R.string.product_getproducts_noregistered);
                            break;
                        case 99:
                            event.setStringID(R.string.product_login_errormsg_99);
                            break;
                        default:
                            event.setStringID(R.string.product_login_errormsg_99);
                            break;
                    }
                }
                // When no products are found the stored list is not replaced, so CommonProductInfo
                // keeps whatever it held before.
                if (products.size() > 0) {
                    // Items with a warranty date sort first, latest date first, and items without
                    // one sort after them.
                    Collections.sort(products, new Comparator() {
                        @Override
                        public int compare(Object obj1, Object obj2) {
                            // The casts make this call resolve to the typed overload below instead
                            // of calling this method again.
                            return compare((ProductItem) obj1, (ProductItem) obj2);
                        }

                        public int compare(ProductItem product1, ProductItem product2) {
                            int result = 0;
                            try {
                                // When both dates are null the result stays 0; an empty string
                                // counts as no warranty in the checks below.
                                if (product1.getWarrantyTill() != null || product2.getWarrantyTill() != null) {
                                    if (product1.getWarrantyTill() != null && !"".equals(product1.getWarrantyTill())) {
                                        //product1 has warranty info
                                        if (product2.getWarrantyTill() != null && !"".equals(product2.getWarrantyTill())) {
                                            //product2 has warranty info, comparing two dates
                                            Date date1 = usDateFormat.parse(product1.getWarrantyTill());
                                            Date date2 = usDateFormat.parse(product2.getWarrantyTill());
                                            // Comparing date2 to date1 reverses the order:
                                            // 05/01/2030 against 12/31/2028 gives -1, so the 2030
                                            // item sorts first.
                                            result = date2.compareTo(date1);
                                        } else {
                                            //product2 has no warranty info
                                            result = -1;
                                        }
                                    } else {
                                        //product1 has no warranty info
                                        result = 1;
                                    }
                                }
                            } catch (Exception e) {
                            }
                            // A date that cannot be parsed makes the pair compare as equal, since
                            // the exception is swallowed and result stays 0.
                            return result;
                        }
                    });
                    // The product list is shared through this static setter; the posted event does
                    // not carry it.
                    CommonProductInfo.setProductList(products);
                }
            } else {
                event.setStringID(R.string.product_login_errormsg_99);
            }
        } catch (Exception e) {
            event.setStringID(R.string.product_login_errormsg_99);
        } finally {
            postResult(event);
        }
    }

    /**
     * Unlike the other handlers, success here sets a message id as well as the result, so
     * subscribers can show a confirmation.
     */
    private void handleChangePassword(WebserviceResult result) {
        ProductRegisterEvent event = new ProductRegisterEvent();
        try {
            event.setIscallback(result.isCallback());
            event.setCallbackkey(result.getErrorCode());
            if (result.isSuccess()) {
                SoapObject obj = (SoapObject) result.getResult();
                // Like password recovery, the result code is read straight from a named property
                // of the reply.
                switch (StringUtils.toInt(obj.getProperty("CustomerChangePasswordResult").toString())) {
                    case 0:
                        // Code 3 below reuses a customer-create message id, while codes 1 and 2
                        // reuse the reset-password ones.
                        event.setStringID(R.string.product_changepassword_success);
                        event.setResult(ProductRegisterEvent.RegisterResult.Success);
                        break;
                    case 1:
                        event.setStringID(R.string.product_resetpwd_errormsg_1);
                        break;
                    case 2:
                        event.setStringID(R.string.product_resetpwd_errormsg_2);
                        break;
                    case 3:
                        event.setStringID(R.string.product_customercreate_errormsg_12);
                        break;
                    case 99:
                        event.setStringID(R.string.product_login_errormsg_99);
                        break;
                    default:
                        event.setStringID(R.string.product_changepassword_fail);
                        break;
                }
            } else {
                event.setStringID(R.string.commongenie_cloud_xcode_other);
            }
        } catch (Exception e) {
            event.setStringID(R.string.commongenie_cloud_xcode_other);
        } finally {
            postResult(event);
        }
    }

    /**
     * Maps the send-confirmation-email reply to a message; only code 0 also sets Success.
     */
    private void handleSendConfirmationEmail(WebserviceResult result) {
        ProductRegisterEvent event = new ProductRegisterEvent();
        try {
            event.setIscallback(result.isCallback());
            event.setCallbackkey(result.getErrorCode());
            if (result.isSuccess()) {
                SoapObject obj = (SoapObject) result.getResult();
                // The code sits two levels down, inside the SendConfirmationEmailResult child; a
                // missing child throws and gives the failure message.
                SoapObject response = (SoapObject) obj.getProperty("SendConfirmationEmailResult");
                Object resultCode = response.getProperty("ResultCode");
                switch (StringUtils.toInt(resultCode.toString())) {
                    case 0:
                        event.setStringID(R.string.product_email_sended);
                        event.setResult(ProductRegisterEvent.RegisterResult.Success);
                        break;
                    // This code has its own message but leaves the result unset, so subscribers
                    // treat it like any other non-success outcome.
                    case 1032:
                        event.setStringID(R.string.product_emailconfirmed);
                        break;
                    default:
                        event.setStringID(R.string.product_emailsended_fail);
                        break;
                }
            } else {
                event.setStringID(R.string.product_emailsended_fail);
            }
        } catch (Exception e) {
            event.setStringID(R.string.product_emailsended_fail);
        } finally {
            postResult(event);
        }
    }

    /**
     * Looks a customer up by cloud ID and copies country, ID and names into the saved SSO user
     * info when the code is 0.
     */
    private void handleCustomerLookup(WebserviceResult result) {
        ProductRegisterEvent event = new ProductRegisterEvent();
        try {
            event.setIscallback(result.isCallback());
            event.setCallbackkey(result.getErrorCode());
            if (result.isSuccess()) {
                SoapObject obj = (SoapObject) ((SoapObject) result.getResult()).getProperty("CustomerLookupByxCloudIdResult");
                // CustomerInfo is read before the result code is checked, so a reply without it
                // fails here and gets the generic cloud message whatever its code.
                SoapObject infoObj = (SoapObject) obj.getProperty("CustomerInfo");
                switch (StringUtils.toInt(obj.getProperty("ResultCode").toString())) {
                    case 0:
                        SoapObject customerObj = (SoapObject) infoObj.getProperty("Customer");
                        String country = customerObj.getProperty("Country").toString();
                        String customerID = customerObj.getProperty("Customer_ID").toString();
                        String firstName = customerObj.getProperty("First_Name").toString();
                        String lastName = customerObj.getProperty("Last_Name").toString();
                        SSOUserInfo ssoUserInfo = RouterSession.getSsoUserInfo();
                        // The country full name is mapped to a code through
                        // CountryCodes.nameToCode, and the result is stored as is.
                        ssoUserInfo.setCountryCode(CountryCodes.nameToCode.get(country));
                        ssoUserInfo.setCustomer_ID(customerID);
                        ssoUserInfo.setFirst_Name(firstName);
                        ssoUserInfo.setLast_Name(lastName);
                        CloudLoginCache.getInstance().saveSSOUserInfo(ssoUserInfo);
                        event.setResult(ProductRegisterEvent.RegisterResult.Success);
                        break;
                    case 1:
                        event.setStringID(R.string.product_resetpwd_errormsg_1);
                        break;
                    case 2:
                        event.setStringID(R.string.product_resetpwd_errormsg_2);
                        break;
                    case 99:
                        event.setStringID(R.string.product_login_errormsg_99);
                        break;
                    default:
                        event.setStringID(R.string.product_resetpwd_fail);
                        break;
                }
            } else {
                event.setStringID(R.string.commongenie_cloud_xcode_other);
            }
        } catch (Exception e) {
            event.setStringID(R.string.commongenie_cloud_xcode_other);
        } finally {
            postResult(event);
        }
    }

    /**
     * The only place where events leave this class; each handler calls it exactly once, from its
     * finally block.
     */
    public void postResult(ProductRegisterEvent result) {
        // Events whose request was not marked as a callback are built but dropped, so nothing is
        // posted for them.
        if (result.iscallback()) {
            EventBus.getDefault().post(result);
        }
    }

    /**
     * Stops event delivery and clears the singleton; a later getInstance creates and registers a
     * new instance.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        // Without clearing this, getInstance would keep returning the unregistered instance and
        // replies would no longer be handled.
        instance = null;
    }
}
