// Stand-in for the WeChat open SDK (not served by any registry): only the members this app calls.
// Plain stand-in: WeChat and its payment service cannot be reached from this build; nothing is ever paid.
// The API it makes accepts registration, sends nothing, and answers every intent it is asked to handle
// with a payment response that is not paid: the errCode the intent carries when it is -2 (cancelled),
// otherwise -1 (failed). No response with errCode 0 (paid) is ever made.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new UnpaidWXAPI();
    }

    private static final class UnpaidWXAPI implements IWXAPI {

        /** Type of a payment response. */
        private static final int TYPE_PAY = 5;
        /** Payment cancelled by the user: nothing was paid. */
        private static final int ERR_USER_CANCEL = -2;
        /** Payment failed: nothing was paid. */
        private static final int ERR_COMM = -1;
        /** The extra of WeChat's return intent that carries the payment's errCode. */
        private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";

        /** Nothing to register with; the app id is accepted. */
        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        /** WeChat is not there: the request goes nowhere. */
        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        /** Tells the handler, at once, that the payment was not made (cancelled or failed). */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            BaseResp resp = new BaseResp() {
                @Override
                public int getType() {
                    return TYPE_PAY;
                }
            };
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_COMM) == ERR_USER_CANCEL ? ERR_USER_CANCEL : ERR_COMM;
            handler.onResp(resp);
            return true;
        }
    }
}
