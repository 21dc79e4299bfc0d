// Stand-in for the platform's sign-in (authorize) service: it answers the user's BB number and
// feature code that it was given.
package com.valdafen.stubs;

import com.valdafen.authorize.service.IAuthorizeService;

public class AuthorizeService extends IAuthorizeService.Stub {
    private final String bbNumber;
    private final String specialNumber;

    public AuthorizeService(String bbNumber, String specialNumber) {
        this.bbNumber = bbNumber;
        this.specialNumber = specialNumber;
    }

    @Override
    public String getBBNumber() {
        return bbNumber;
    }

    @Override
    public String getSpecialNumber() {
        return specialNumber;
    }
}
