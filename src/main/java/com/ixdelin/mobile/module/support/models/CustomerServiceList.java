/*
 * The CustomerService page type that SupportApi passes to ApiClient as its result class.
 */
package com.ixdelin.mobile.module.support.models;

import com.ixdelin.mobile.module.common.models.MaxResponse;

public class CustomerServiceList extends MaxResponse<CustomerService> {
}
