package totem.util.alipay;

/**
 * Alipay server URL.
 */
public class Constant {

    /**
     * A compile-time constant, so code reading it inlines the value and must be rebuilt when it
     * changes.
     */
    public static final String server_url = "https://msp.alipay.com/x.htm";

}
