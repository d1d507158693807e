/*
 * Envelope whose data carries only the resulting likeCnt.
 */
package jp.melvoza.girlspic.plus.net.dto.response;

public class LikeCommon extends ResponseStatus {
    public Data data;

    public static class Data {
        public int likeCnt;
    }
}
