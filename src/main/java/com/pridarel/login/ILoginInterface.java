package com.pridarel.login;

/**
 * One login channel. LoginApi hands it the requests whose type equals getType().
 */
public abstract class ILoginInterface {

    /**
     * LoginApi reads this once, at register, to key the channel.
     */
    public abstract String getType();

    public abstract void doLoginReq(String data);
}
