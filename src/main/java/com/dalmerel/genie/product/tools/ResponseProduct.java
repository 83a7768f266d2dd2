/*
 * Turns SOAP responses from the product web service into ProductRegisterEvent results. One
 * registered instance listens on the default EventBus for WebServcieEvent posts and checks that
 * the function matches ProductAPI.Function. It then hands each event to one handler chosen by
 * method name. Each handler reads a result code from the SoapObject tree and maps it to a
 * RegisterResult, a string resource ID, or both. Some handlers also update the shared SSOUserInfo
 * from CommonRouterInfo and save it through CloudLoginCache, or store a sorted product list in
 * CommonProductInfo. Every handler posts its event from a finally block through EventBustPost, and
 * onDestroy clears the instance so CreateInstance can register a new one.
 */
package com.dalmerel.genie.product.tools;

import com.dalmerel.util.Country_to_Code;
import unnamed.StringUtils;
import com.dalmerel.genie.common.pojo.SSOUserInfo;
import unnamed.CloudLoginCache;
import com.dalmerel.genie.common.routermodel.RouterIconDefines;
import com.dalmerel.genie.common.tools.CommonRouterInfo;
import com.dalmerel.genie.common.webservice.eventBus.WebServcieEvent;
import com.dalmerel.genie.product.R;
import com.dalmerel.genie.product.api.ProductAPI;
import unnamed.ProductRegisterEvent;
import com.dalmerel.genie.product.pojo.ProductItem;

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

public class ResponseProduct {
	/**
	 * Holds the single instance. It is null until CreateInstance runs and is set back to null by
	 * onDestroy.
	 */
	private static ResponseProduct responseProduct = null;

	/**
	 * Parses the HwExpiry timestamps in CustomerGetProducts, where date and time are split by a
	 * literal T. It is an instance field, so the handlers and the comparator share one formatter.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	/**
	 * Formats a future warranty date for display as month/day/year. The sort comparator in
	 * CustomerGetProducts parses those strings back with this same pattern, so the two uses must
	 * stay in step.
	 */
	private SimpleDateFormat showTimeFormat = new SimpleDateFormat("MM/dd/yyyy");

	/**
	 * The constructor is private, so CreateInstance is the only way in. The object registers on
	 * the default bus as soon as it is built, so it gets events from the moment it exists.
	 */
	private ResponseProduct() {
		EventBus.getDefault().register(this);
	}

	/**
	 * Returns the existing instance, or builds and registers a new one when the field is null.
	 * That includes the first call after onDestroy.
	 */
	public static ResponseProduct CreateInstance() {
		if (responseProduct == null)
			responseProduct = new ResponseProduct();
		return responseProduct;
	}

	/**
	 * POSTING mode runs this handler on the thread that posted the WebServcieEvent. So the SOAP
	 * parsing and the posting of the result event both happen on that thread.
	 */
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onWebserviceEvent(WebServcieEvent webServiceEvent) {
		// Events for another function are ignored. So are events whose method matches none of the
		// branches; no ProductRegisterEvent is posted for them.
		if (ProductAPI.Function.equals(webServiceEvent.getFunction())) {
			if (ProductAPI.Method_CustomerLogin.equals(webServiceEvent.getMethod())) {
				CustomerLogin(webServiceEvent);
			} else if (ProductAPI.Method_CustomerCreate.equals(webServiceEvent.getMethod())) {
				CustomerCreate(webServiceEvent);
			} else if (ProductAPI.Method_CustomerSearch.equals(webServiceEvent.getMethod())) {
				CustomerSearch(webServiceEvent);
			} else if (ProductAPI.Method_CustomerForgotPwddRecovery.equals(webServiceEvent.getMethod())) {
				CustomerForgotPasswordRecovery(webServiceEvent);
			} else if (ProductAPI.Method_CustomerGetProducts.equals(webServiceEvent.getMethod())) {
				CustomerGetProducts(webServiceEvent);
			} else if (ProductAPI.Method_RegistrationSearchBySerialNumber.equals(webServiceEvent.getMethod())) {
				RegistrationSearchBySerialNumber(webServiceEvent);
			} else if (ProductAPI.Method_RegistrationCreate.equals(webServiceEvent.getMethod())) {
				RegistrationCreate(webServiceEvent);
			} else if (ProductAPI.Method_CustomerChangePwd.equals(webServiceEvent.getMethod())) {
				CustomerChangePassword(webServiceEvent);
			} else if (ProductAPI.Method_CustomerLookupByxCloudId.equals(webServiceEvent.getMethod())) {
				CustomerLookupByxCloudId(webServiceEvent);
			} else if (ProductAPI.Method_SendConfirmationEmail.equals(webServiceEvent.getMethod())) {
				SendConfirmationEmail(webServiceEvent);
			}
		}
	}

	/**
	 * Check product login
	 * 
	 * @param webServcieEvent
	 */
	private void CustomerLogin(WebServcieEvent webServcieEvent) {
		// The event is built before the try, so the finally block can post it even when copying
		// the callback fields or parsing the response throws. Any exception, such as a failed cast
		// or a missing property, becomes the generic product_login_fail message.
		ProductRegisterEvent event = new ProductRegisterEvent();
		try {
			event.setIscallback(webServcieEvent.iscallback());
			event.setCallbackkey(webServcieEvent.getCallbackkey());
			if (webServcieEvent.issuccess()) {
				// The response root's first property holds ResultCode together with the customer
				// fields read below.
				SoapObject result = (SoapObject) webServcieEvent.getObject();
				SoapObject result_childs = (SoapObject) result.getProperty(0);

				// Codes not listed here, such as 4, fall to the default branch and give
				// product_login_fail.
				switch (StringUtils.toInt(result_childs.getProperty("ResultCode").toString())) {
				case 0:
					// Returns the customer information of the respective customer
					String customer_id = result_childs.getProperty("CustomerID").toString();
					String xCloud_id = result_childs.getProperty("xcloud_id").toString();
					String xCloud_token = result_childs.getProperty("xcloud_token").toString();
					String emailconfirmed = result_childs.getProperty("EmailConfirmed").toString();
					// The SSOUserInfo held by CommonRouterInfo is changed in place. The email and
					// password stored in it come from CommonRouterInfo, not from the response.
					SSOUserInfo SSOUserInfo = CommonRouterInfo.getSSOUserInfo();
					SSOUserInfo.setCustomer_ID(customer_id);
					SSOUserInfo.setX_cloudID(xCloud_id);
					SSOUserInfo.setEmail(CommonRouterInfo.getCloudemail());
					SSOUserInfo.setPwd(CommonRouterInfo.getCloudpass());
					// Only the text "false", in any letter case, counts as unconfirmed. For
					// example, "FALSE" gives EmailReconfirm and skips storing the token, while
					// "true" or an empty value stores the token and gives Success.
					if ("false".equalsIgnoreCase(emailconfirmed)) {
						event.setResult(ProductRegisterEvent.RegisterResult.EmailReconfirm);
					} else {
						SSOUserInfo.setToken(xCloud_token);
						event.setResult(ProductRegisterEvent.RegisterResult.Success);
					}
					// The info is saved on both branches, so an unconfirmed login still keeps the
					// customer ID and cloud ID, just without the token.
					CloudLoginCache.getInstance().saveSSOUserInfo(SSOUserInfo);
					// This return still runs the finally block, so the event is posted. The same
					// holds for every return in the switch statements below.
					return;
				case 1:
					// Not able to find a customer with the provided details
					event.setStringID(R.string.product_login_errormsg_1);
					return;
				case 2:
					// Maximum number of login attempts reached
					event.setStringID(R.string.product_login_errormsg_2);
					return;
				case 3:
					// Customer blocked
					event.setStringID(R.string.product_login_errormsg_3);
					return;
				case 99:
					// An exception has occurred
					event.setStringID(R.string.product_login_errormsg_99);
					return;
				default:
					// internal error
					event.setStringID(R.string.product_login_fail);
					return;
				}
			} else {
				// internal error
				event.setStringID(R.string.product_login_fail);
			}
		} catch (Exception e) {
			// process exceptions
			event.setStringID(R.string.product_login_fail);
		} finally {
			// send results
			EventBustPost(event);
		}
	}

	/**
	 * create product account
	 * 
	 * @param webServcieEvent
	 */
	private void CustomerCreate(WebServcieEvent webServcieEvent) {
		// Follows the same pattern as CustomerLogin: build the event, copy the callback fields,
		// map the code, and post in finally. Failures use the product_customercreate_fail message.
		ProductRegisterEvent event = new ProductRegisterEvent();
		try {
			event.setIscallback(webServcieEvent.iscallback());
			event.setCallbackkey(webServcieEvent.getCallbackkey());
			if (webServcieEvent.issuccess()) {
				SoapObject result = (SoapObject) webServcieEvent.getObject();
				SoapObject result_childs = (SoapObject) result.getProperty(0);

				switch (StringUtils.toInt(result_childs.getProperty("ResultCode").toString())) {
				case 0:
					// Returns the customer information of the respective customer
					String emailconfirmed = result_childs.getProperty("EmailConfirmed").toString();
					// The ID is read from the key Customer_ID here, while the login response uses
					// CustomerID.
					String Customer_ID = result_childs.getProperty("Customer_ID").toString();
					String xCloud_id = result_childs.getProperty("xcloud_id").toString();
					SSOUserInfo SSOUserInfo = CommonRouterInfo.getSSOUserInfo();
					SSOUserInfo.setCustomer_ID(Customer_ID);
					// When the email is unconfirmed, only the customer ID is set before saving and
					// the cloud ID is left as it was. A confirmed account sets both.
					if ("false".equalsIgnoreCase(emailconfirmed)) {
						event.setResult(ProductRegisterEvent.RegisterResult.EmailReconfirm);
					} else {
						SSOUserInfo.setX_cloudID(xCloud_id);
						event.setResult(ProductRegisterEvent.RegisterResult.Success);
					}
					CloudLoginCache.getInstance().saveSSOUserInfo(SSOUserInfo);
					return;
				case 1:
					// Email address is not in the correct format
					event.setStringID(R.string.product_customercreate_errormsg_1);
					return;
				case 2:
					// Email address already exists
					event.setStringID(R.string.product_customercreate_errormsg_2);
					return;
				case 5:
					// Invalid country code
					event.setStringID(R.string.product_customercreate_errormsg_5);
					return;
				case 6:
					// Invalid postal code
					event.setStringID(R.string.product_customercreate_errormsg_6);
					return;
				case 7:
					// Invalid first name
					event.setStringID(R.string.product_customercreate_errormsg_7);
					return;
				case 8:
					// Invalid last name
					event.setStringID(R.string.product_customercreate_errormsg_8);
					return;
				case 11:
					// Password is not confirmed correctly
					event.setStringID(R.string.product_customercreate_errormsg_11);
					return;
				// Code 99 shares the login error string with the other handlers.
				case 99:
					// An exception has occurred
					event.setStringID(R.string.product_login_errormsg_99);
					return;
				default:
					// internal error
					event.setStringID(R.string.product_customercreate_fail);
					return;
				}
			} else {
				// internal error
				event.setStringID(R.string.product_customercreate_fail);
			}
		} catch (Exception e) {
			// process exceptions
			event.setStringID(R.string.product_customercreate_fail);
		} finally {
			// send results
			EventBustPost(event);
		}
	}

	/**
	 * account check
	 * 
	 * @param webServcieEvent
	 */
	private void CustomerSearch(WebServcieEvent webServcieEvent) {
		// The finally block posts the event on every path, including the return inside the loop.
		ProductRegisterEvent event = new ProductRegisterEvent();
		// Any failure on this path sets the commongenie_cloud_xcode_other message.
		try {
			event.setIscallback(webServcieEvent.iscallback());
			event.setCallbackkey(webServcieEvent.getCallbackkey());
			// On the success path this method sets neither a result nor a string ID, and this
			// includes the early return inside the loop.
			if (webServcieEvent.issuccess()) {
				SoapObject result = (SoapObject) webServcieEvent.getObject();
				// Goes down two levels, to CustomerSearchResult and then CustomerInfo. Each
				// property of CustomerInfo is one customer entry.
				result = (SoapObject) result.getProperty("CustomerSearchResult");
				result = (SoapObject) result.getProperty("CustomerInfo");
				// The loop reads the customer at index i on each pass. It stops at the first
				// customer whose country name has no code in CommonCountryCode.
				for (int i = 0; i < result.getPropertyCount(); i++) {
					SoapObject customer = (SoapObject) result.getProperty(i);
					// A null entry is skipped, and the loop goes on to the next index.
					if (customer != null) {
						String countryName = customer.getProperty("Country").toString();
						String countryCode = Country_to_Code.get_code(countryName);
						// Returning here still posts the event through finally, with no extra
						// fields set.
						if(StringUtils.isNullOrNotAvailable(countryCode)){
							return;
						}
					}
				}

			} else {
				// internal error
				event.setStringID(R.string.commongenie_cloud_xcode_other);
			}
		} catch (Exception e) {
			// process exceptions
			event.setStringID(R.string.commongenie_cloud_xcode_other);
		} finally {
			// send results
			EventBustPost(event);
		}
	}

	/**
	 * Forgot password recovery
	 * 
	 * @param webServcieEvent
	 */
	private void CustomerForgotPasswordRecovery(WebServcieEvent webServcieEvent) {
		// Failures outside the switch use the commongenie_cloud_xcode_other message.
		ProductRegisterEvent event = new ProductRegisterEvent();
		try {
			event.setIscallback(webServcieEvent.iscallback());
			event.setCallbackkey(webServcieEvent.getCallbackkey());
			if (webServcieEvent.issuccess()) {
				SoapObject result = (SoapObject) webServcieEvent.getObject();
				// Here the result code is the value of the result property itself, not a nested
				// ResultCode field.
				String ResultCode = result.getProperty("CustomerForgotPassword_RecoveryResult").toString();
				switch (StringUtils.toInt(ResultCode)) {
				case 0:
					event.setResult(ProductRegisterEvent.RegisterResult.Success);
					return;
				// Code 3 is mapped to the product_resetpwd_errormsg_2 string.
				case 3:
					// Not able to find a customer with the provided details
					event.setStringID(R.string.product_resetpwd_errormsg_2);
					return;
				case 99:
					// An exception has occurred
					event.setStringID(R.string.product_login_errormsg_99);
					return;
				default:
					// internal error
					event.setStringID(R.string.product_resetpwd_fail);
					return;
				}
			} else {
				// internal error
				event.setStringID(R.string.commongenie_cloud_xcode_other);
			}
		} catch (Exception e) {
			// process exceptions
			event.setStringID(R.string.commongenie_cloud_xcode_other);
		} finally {
			// send results
			EventBustPost(event);
		}
	}

	/**
	 * Product registration with product serial number query
	 * 
	 * @param webServcieEvent
	 */
	private void RegistrationSearchBySerialNumber(WebServcieEvent webServcieEvent) {
		ProductRegisterEvent event = new ProductRegisterEvent();
		try {
			event.setIscallback(webServcieEvent.iscallback());
			event.setCallbackkey(webServcieEvent.getCallbackkey());
			if (webServcieEvent.issuccess()) {
				SoapObject result = (SoapObject) webServcieEvent.getObject();
				// When the response has no properties, ResultCode stays the empty string and is
				// passed to StringUtils.toInt as it is.
				String ResultCode = "";

				// only the first entry carries the result code
				if (result.getPropertyCount() > 0) {
					ResultCode = ((SoapObject) result.getProperty(0)).getProperty("ResultCode").toString();
				}
				// This switch has no default. Codes other than 0, 1 and 2 leave the event with no
				// result and no string ID before it is posted.
				switch (StringUtils.toInt(ResultCode)) {
				case 0:
					// Code 0 maps to Registered, while codes 1 and 2 both map to Success. The
					// break statements leave the switch, and finally posts the event either way.
					event.setResult(ProductRegisterEvent.RegisterResult.Registered);
					break;
				case 1:
				case 2:
					event.setResult(ProductRegisterEvent.RegisterResult.Success);
					break;
				}
			} else {
				// internal error
				event.setStringID(R.string.commongenie_cloud_xcode_other);
			}
		} catch (Exception e) {
			// process exceptions
			event.setStringID(R.string.commongenie_cloud_xcode_other);
		} finally {
			// send results
			EventBustPost(event);
		}
	}

	/**
	 * product registration
	 * 
	 * @param webServcieEvent
	 */
	private void RegistrationCreate(WebServcieEvent webServcieEvent) {
		ProductRegisterEvent event = new ProductRegisterEvent();
		try {
			event.setIscallback(webServcieEvent.iscallback());
			event.setCallbackkey(webServcieEvent.getCallbackkey());
			if (webServcieEvent.issuccess()) {
				SoapObject result = (SoapObject) webServcieEvent.getObject();
				// Reads the code the same way as RegistrationSearchBySerialNumber, from the first
				// child's ResultCode.
				String ResultCode = "";

				// only the first entry carries the result code
				if (result.getPropertyCount() > 0) {
					ResultCode = ((SoapObject) result.getProperty(0)).getProperty("ResultCode").toString();
				}
				switch (StringUtils.toInt(ResultCode)) {
				case 0:
					// Registration successful
					CommonRouterInfo.setIsProductRegist(false);
					event.setResult(ProductRegisterEvent.RegisterResult.Success);
					return;
				case 1:
					// Invalid product
					event.setStringID(R.string.product_registerproduct_errormsg_1);
					return;
				case 2:
					// Serial number already exists
					event.setStringID(R.string.product_registerproduct_errormsg_2);
					return;
				case 3:
					// Not in the correct format
					event.setStringID(R.string.product_registerproduct_errormsg_3);
					return;
				case 4:
					// the product is already linked to the customers account
					CommonRouterInfo.setIsProductRegist(false);
					// Code 4 is the only case that sets both a result and a string ID. The
					// receiver gets Registered together with a message.
					event.setResult(ProductRegisterEvent.RegisterResult.Registered);
					event.setStringID(R.string.product_registerproduct_errormsg_4);
					return;
				case 5:
					// Not in the correct format
					event.setStringID(R.string.product_registerproduct_errormsg_5);
					return;
				case 6:
					// Not in the correct format
					event.setStringID(R.string.product_registerproduct_errormsg_6);
					return;
				case 7:
					// Product serial number is not in the correct format
					event.setStringID(R.string.product_registerproduct_errormsg_7);
					return;
				case 8:
					// Mac address already exists on another product
					event.setStringID(R.string.product_registerproduct_errormsg_8);
					return;
				case 11:
					// Password and Confirm Password do not match
					event.setStringID(R.string.product_customercreate_errormsg_11);
					return;
				case 99:
					// An exception has occurred
					event.setStringID(R.string.product_login_errormsg_99);
					return;
				default:
					// internal error
					event.setStringID(R.string.product_register_fail);
					return;
				}
			} else {
				// internal error
				event.setStringID(R.string.product_register_fail);
			}
		} catch (Exception e) {
			// process exceptions
			event.setStringID(R.string.product_register_fail);
		} finally {
			// send results
			EventBustPost(event);
		}
	}

	/**
	 * get product list
	 * 
	 * @param webServcieEvent
	 */
	private void CustomerGetProducts(WebServcieEvent webServcieEvent) {
		ProductRegisterEvent event = new ProductRegisterEvent();
		try {
			event.setIscallback(webServcieEvent.iscallback());
			event.setCallbackkey(webServcieEvent.getCallbackkey());
			if (webServcieEvent.issuccess()) {
				SoapObject result = (SoapObject) webServcieEvent.getObject();
				SoapObject result_childs;
				SoapObject result_relists;

				// Collects the items from every successful entry across all top-level properties.
				List<ProductItem> productList = new ArrayList<ProductItem>();
				// Each top-level property carries its own ResultCode, and continue moves on to the
				// next one. Later entries overwrite the string ID, and a Success set by an earlier
				// entry stays. For example, entry codes 0 then -2 end with result Success and the
				// product_getproducts_noregistered string.
				for (int i = 0; i < result.getPropertyCount(); i++) {
					result_childs = (SoapObject) result.getProperty(i);

					switch (StringUtils.toInt(result_childs.getProperty("ResultCode").toString())) {
					case 0:
						// Returns the customer information of the respective customer
						event.setResult(ProductRegisterEvent.RegisterResult.Success);
						// A RegistrationLists that is null or empty adds no items, but the result
						// is still Success.
						result_relists = (SoapObject) result_childs.getProperty("RegistrationLists");
						if (result_relists != null && result_relists.getPropertyCount() > 0) {
							ProductItem productItem = null;
							for (int j = 0; j < result_relists.getPropertyCount(); j++) {
								try {
									// Reset on each pass so the catch below can tell whether an
									// item was built before the failure.
									productItem = null;
									SoapObject result_products = (SoapObject) result_relists.getProperty(j);
									productItem = new ProductItem();
									productItem.setProductName(result_products.getProperty("Product").toString());
									productItem.setSerialNumber(result_products.getProperty("Serial_Number").toString());
									Object HwExpiry = result_products.getProperty("HwExpiry");
									// A missing or empty HwExpiry leaves the item with no warranty
									// date.
									if (HwExpiry == null || "".equals(HwExpiry.toString())) {
										productItem.setWarrantyTill(null);
									} else {
										try {
											Date day = timeFormat.parse(HwExpiry.toString());
											Date now = new Date();
											// An expiry at or after the current moment is stored
											// as a display string. A past expiry stores null, so
											// expired and missing warranties look the same to the
											// sorter.
											if (day.compareTo(now) >= 0) {
												productItem.setWarrantyTill(showTimeFormat.format(day));
											} else {
												productItem.setWarrantyTill(null);
											}
										} catch (Exception e) {
										}
									}
									// The icon comes from RouterIconDefines, looked up by the
									// product name.
									productItem.setProductTypeIco(
											RouterIconDefines.getDeviceIcon(productItem.getProductName()).getBitmapID());
									productList.add(productItem);
								} catch (Exception e) {
									e.printStackTrace();
									if (productItem != null)
										productList.add(productItem);
								}
							}
						}
						continue;
					case -2:
						// No products registered with the customer
						event.setStringID(R.string.product_getproducts_noregistered);
						continue;
					case 1:
						event.setStringID(R.string.product_getproducts_errormsg_1);
						continue;
					case 2:
						event.setStringID(R.string.product_getproducts_errormsg_2);
						continue;
					case -1:
						event.setStringID(R.string.product_getproducts_errormsg_fail);
						continue;
					case 99:
						// An exception has occurred
						event.setStringID(R.string.product_login_errormsg_99);
						continue;
					default:
						// internal error
						event.setStringID(R.string.product_login_errormsg_99);
						continue;
					}
				}

				// When no item was collected, CommonProductInfo.setProductList is not called.
				if (productList.size() > 0) {
					Collections.sort(productList, new Comparator<ProductItem>() {
						// Puts items with a warranty date first, with the latest expiry first.
						// Items whose date is null or empty go last. For example, an item expiring
						// later sorts before one expiring sooner, and both sort before an item
						// with no date.
						public int compare(ProductItem productItem1, ProductItem productItem2) {
							int result = 0;
							// Two null dates count as equal.
							if (productItem1.getWarrantyTill() == null && productItem2.getWarrantyTill() == null) {
								return result;
							}

							try {
								if (productItem1.getWarrantyTill() == null
										|| "".equals(productItem1.getWarrantyTill())) {
									return 1;
								} else if (productItem2.getWarrantyTill() == null
										|| "".equals(productItem2.getWarrantyTill())) {
									return -1;
								} else {

									Date date1 = showTimeFormat.parse(productItem1.getWarrantyTill());
									Date date2 = showTimeFormat.parse(productItem2.getWarrantyTill());

									// The arguments are reversed (date2 against date1), which
									// gives the descending order.
									return date2.compareTo(date1);
								}
							} catch (Exception e) {
								// A date string that will not parse makes the pair compare as
								// equal.
								return result;
							}
						}
					});

					// The sorted list is stored only after every entry has been processed.
					CommonProductInfo.setProductList(productList);

				}
			} else {
				// internal error
				event.setStringID(R.string.product_login_errormsg_99);
			}
		} catch (Exception e) {
			// process exceptions
			event.setStringID(R.string.product_login_errormsg_99);
		} finally {
			// send results
			EventBustPost(event);
		}
	}

	/**
	 * change the password of account
	 * 
	 * @param webServcieEvent
	 */
	private void CustomerChangePassword(WebServcieEvent webServcieEvent) {
		ProductRegisterEvent event = new ProductRegisterEvent();
		try {
			event.setIscallback(webServcieEvent.iscallback());
			event.setCallbackkey(webServcieEvent.getCallbackkey());
			if (webServcieEvent.issuccess()) {
				SoapObject result = (SoapObject) webServcieEvent.getObject();
				// Like the forgot-password response, the code is the direct value of the result
				// property.
				String ResultCode = result.getProperty("CustomerChangePasswordResult").toString();
				switch (StringUtils.toInt(ResultCode)) {
				case 0:
					// change success
					event.setStringID(R.string.product_changepassword_success);
					event.setResult(ProductRegisterEvent.RegisterResult.Success);
					return;
				case 1:
					// Not able to find a customer with the provided details
					event.setStringID(R.string.product_resetpwd_errormsg_1);
					return;
				case 2:
					// Old password provided is invalid
					event.setStringID(R.string.product_resetpwd_errormsg_2);
					return;
				case 3:
					// New password does not adhere to password standards
					event.setStringID(R.string.product_customercreate_errormsg_12);
					return;
				case 99:
					// An exception has occurred
					event.setStringID(R.string.product_login_errormsg_99);
					return;
				default:
					// internal error
					event.setStringID(R.string.product_changepassword_fail);
					return;
				}
			} else {
				// internal error
				event.setStringID(R.string.commongenie_cloud_xcode_other);
			}
		} catch (Exception e) {
			// process exceptions
			event.setStringID(R.string.commongenie_cloud_xcode_other);
		} finally {
			// send results
			EventBustPost(event);
		}
	}

	/**
	 * Activation mail reach again
	 * 
	 * @param webServcieEvent
	 */
	private void SendConfirmationEmail(WebServcieEvent webServcieEvent) {
		ProductRegisterEvent event = new ProductRegisterEvent();
		try {
			event.setIscallback(webServcieEvent.iscallback());
			event.setCallbackkey(webServcieEvent.getCallbackkey());
			if (webServcieEvent.issuccess()) {
				SoapObject result = (SoapObject) webServcieEvent.getObject();
				// Goes down into SendConfirmationEmailResult before reading ResultCode.
				result = (SoapObject) result.getProperty("SendConfirmationEmailResult");
				String ResultCode = result.getProperty("ResultCode").toString();
				switch (StringUtils.toInt(ResultCode)) {
				case 0:
					// mail sent
					event.setStringID(R.string.product_email_sended);
					event.setResult(ProductRegisterEvent.RegisterResult.Success);
					return;
				// Code 1032 gives a message only, with no result. Every code other than 0 and 1032
				// gives product_emailsended_fail.
				case 1032:
					// Email already confirmed
					event.setStringID(R.string.product_emailconfirmed);
					return;
				default:
					// internal error
					event.setStringID(R.string.product_emailsended_fail);
					return;
				}
			} else {
				// internal error
				event.setStringID(R.string.product_emailsended_fail);
			}
		} catch (Exception e) {
			// process exceptions
			event.setStringID(R.string.product_emailsended_fail);
		} finally {
			// send results
			EventBustPost(event);
		}
	}

	/**
	 * Synchronous User Account
	 * 
	 * @param webServcieEvent
	 */
	private void CustomerLookupByxCloudId(WebServcieEvent webServcieEvent) {
		ProductRegisterEvent event = new ProductRegisterEvent();
		try {
			event.setIscallback(webServcieEvent.iscallback());
			event.setCallbackkey(webServcieEvent.getCallbackkey());
			if (webServcieEvent.issuccess()) {
				SoapObject result = (SoapObject) webServcieEvent.getObject();
				// customerInfo is the result wrapper, and it holds the ResultCode. CustomerInfo,
				// differing only in letter case, is its child holding the customer record.
				// CustomerInfo is read before the code is checked.
				SoapObject customerInfo = (SoapObject) result.getProperty("CustomerLookupByxCloudIdResult");
				SoapObject CustomerInfo = (SoapObject) customerInfo.getProperty("CustomerInfo");
				String ResultCode = customerInfo.getProperty("ResultCode").toString();
				switch (StringUtils.toInt(ResultCode)) {
				case 0:
					// customer found
					SoapObject Customer = (SoapObject) CustomerInfo.getProperty("Customer");
					// The Country value is used as a key into the Country_to_Code.countrycode map,
					// and the value found there becomes the stored country code.
					String country_code = Customer.getProperty("Country").toString();
					String customerid = Customer.getProperty("Customer_ID").toString();
					String First_Name = Customer.getProperty("First_Name").toString();
					String Last_Name = Customer.getProperty("Last_Name").toString();

					// The shared SSOUserInfo gets the customer ID and names from the response, and
					// is then saved through CloudLoginCache.
					SSOUserInfo SSOUserInfo = CommonRouterInfo.getSSOUserInfo();
					SSOUserInfo.setCountryCode(Country_to_Code.countrycode.get(country_code));
					SSOUserInfo.setCustomer_ID(customerid);
					SSOUserInfo.setFirst_Name(First_Name);
					SSOUserInfo.setLast_Name(Last_Name);
					CloudLoginCache.getInstance().saveSSOUserInfo(SSOUserInfo);
					event.setResult(ProductRegisterEvent.RegisterResult.Success);
					return;
				case 1:
					// Not able to find a customer with the provided details
					event.setStringID(R.string.product_resetpwd_errormsg_1);
					return;
				case 2:
					event.setStringID(R.string.product_resetpwd_errormsg_2);
					return;
				case 99:
					// An exception has occurred
					event.setStringID(R.string.product_login_errormsg_99);
					return;
				default:
					// internal error
					event.setStringID(R.string.product_resetpwd_fail);
					return;
				}
			} else {
				// internal error
				event.setStringID(R.string.commongenie_cloud_xcode_other);
			}
		} catch (Exception e) {
			// process exceptions
			event.setStringID(R.string.commongenie_cloud_xcode_other);
		} finally {
			// send results
			EventBustPost(event);
		}
	}

	/**
	 * send results
	 * 
	 * @param event
	 */
	public void EventBustPost(ProductRegisterEvent event) {
		// The event is posted only when the callback flag copied from the web service event is
		// set. Otherwise the result is dropped, but any SSOUserInfo or product-list changes the
		// handler made have already happened.
		if (event.iscallback()) {
			EventBus.getDefault().post(event);
		}
	}

	public void onDestroy() {
		// Unregisters first, then clears the field, so a later CreateInstance builds and registers
		// a new instance instead of returning this one.
		EventBus.getDefault().unregister(this);
		responseProduct = null;
	}

}
