/*
 * Checks the JSON mapping of the login models: UserInfoResponse reads signal and the nested
 * data_vietid object, TokenStore round-trips through toJson, and malformed input gives null from
 * fromJson rather than an exception.
 */
package com.solvevia.vietidsdk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ModelJsonTest {

    @Test
    public void userInfoMapsVietIdData() {
        UserInfoResponse response = UserInfoResponse.fromJson(
                "{\"signal\": 1, \"data_vietid\": {\"id\": \"42\", \"fullname\": \"Nguyen Van A\"}}");
        assertEquals(1, response.getSignal());
        assertEquals("42", response.getVietIdData().getUserId());
        assertEquals("Nguyen Van A", response.getVietIdData().getFullName());

        // Without data_vietid the data object is still non-null, with null fields and an error
        // code of 0.
        UserInfoResponse empty = UserInfoResponse.fromJson("{\"message\": \"ok\"}");
        assertNotNull(empty.getVietIdData());
        assertNull(empty.getVietIdData().getUserId());
        assertEquals(0, empty.getErrorCode());

        assertNull(UserInfoResponse.fromJson("{\"data_vietid\": ["));
    }

    @Test
    public void tokenStoreRoundTripsAndRejectsMalformedJson() {
        TokenStore store = TokenStore.fromJson("{\"access_token\": \"t-1\"}");
        // toJson must write the access token back under the key fromJson reads.
        assertEquals("t-1", TokenStore.fromJson(store.toJson()).getAccessToken());
        assertNull(TokenStore.fromJson("{\"access_token\": "));
    }
}
