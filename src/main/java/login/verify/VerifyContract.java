/*
 * Declares the view callbacks for the verification screen (a received code, a check result and a
 * Vericodek value) and a presenter-side callback that receives an app key and a ver key.
 */
package login.verify;

import com.belvaren.zqzx.base.PresenterContract;
import com.belvaren.zqzx.base.StatefulView;
import com.belvaren.zqzx.bean.CheckVerCode;
import com.belvaren.zqzx.bean.GetVerCode;
import com.belvaren.zqzx.bean.Vericodek;

public interface VerifyContract {

    interface VerifyView extends StatefulView {
        void showVerCode(GetVerCode getVerCode);

        void showCheckResult(CheckVerCode getVerCode);

        void showVericodek(Vericodek vericodek);
    }

    interface CodeCallback extends PresenterContract {
        void onResult(String appKey, String verKey);
    }
}
