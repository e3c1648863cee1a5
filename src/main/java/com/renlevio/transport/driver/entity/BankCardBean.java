/*
 * Plain holder for a card's id, bank name and card number, all strings that stay null until set;
 * the getters and setters pass values through unchanged, with no checks or formatting.
 */
package com.renlevio.transport.driver.entity;

/**
 * The bank card bound to the wallet; cached under "myBankcard" by WalletLogic.
 */
public class BankCardBean {

    private String id;
    private String bankName;
    private String cardNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }
}
