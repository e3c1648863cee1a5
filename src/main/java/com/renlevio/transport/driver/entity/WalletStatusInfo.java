/*
 * Holds a wallet account's status, pay-password flag, bank-card bind status and disabled flag,
 * with no parcelling. The three static ints name the accountStatus values the code compares
 * against.
 */
package com.renlevio.transport.driver.entity;

public class WalletStatusInfo {
    /**
     * These are static but not final, so an assignment anywhere changes the value every later
     * comparison sees.
     */
    public static int WALLET_STATUS_NO_OPENED = 1;
    public static int WALLET_STATUS_OPENED = 0;
    public static int WALLET_STATUS_ING = 2;

    private int accountStatus;//账户状态，0:开户成功 1:未开户 2:审核中
    private int hasPayPassword;
    private int bindStatus;//绑定银行卡状态
    private boolean disabled;//false:账户可用 true:账户不可用

    /**
     * True only when hasPayPassword is exactly 1; a value of 0, 2 or anything else counts as no
     * password set.
     */
    public boolean hasSetPayPassword() {
        return 1 == hasPayPassword;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public int getHasPayPassword() {
        return hasPayPassword;
    }

    public void setHasPayPassword(int hasPayPassword) {
        this.hasPayPassword = hasPayPassword;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }
}
