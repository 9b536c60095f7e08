/*
 * Request carrying one double, cointoexc, which defaults to 0.0 and is stored unrounded.
 */
package com.ss.zcl.model.net;

public class ExchangeRequest extends BaseRequest{

    private double cointoexc;

    public double getCointoexc() {
        return cointoexc;
    }

    public void setCointoexc(double cointoexc) {
        this.cointoexc = cointoexc;
    }
}
