/*
 * Plain JUnit test, with no Android runtime, of how Retrofit resolves API_command paths against a
 * base URL that has a path.
 */
package com.galdetia.doraemon.command;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiCommandTest {
    @Test
    public void relativePathsFollowTheBaseUrlPathAndLeadingSlashPathsStartAtTheHostRoot() {
        API_command api = new Retrofit.Builder().baseUrl("http://host/base/")
                .addConverterFactory(GsonConverterFactory.create()).build().create(API_command.class);

        assertEquals("http://host/base/api/v3/app/brands/b1/public/stores?storeId=s1",
                api.getStoreInfo("b1", "s1").request().url().toString());
        // getPasscardUsing's path starts with a slash, so /base/ is dropped and the path begins at
        // the host root.
        assertEquals("http://host/api/v3/app/brands/b1/users/u1/exit/passcards",
                api.getPasscardUsing("b1", "u1").request().url().toString());
    }
}
