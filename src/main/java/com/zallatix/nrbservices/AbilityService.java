/*
 * Sends two ability requests with the shared request fields plus the user id, and handles both
 * replies through UserService.Call. One reply replaces the shared GlobalVarible.currentAbilityList
 * in place. The other forwards its parsed list to the current screen's handler under
 * HTTP_KEY_PERSONAL_ABILITIES. Both Calls are built with 0, so Call itself sends no extra empty
 * message after done().
 */
package com.zallatix.nrbservices;

import com.zallatix.bean.ResponsePersonalAbilitiesBean;
import com.zallatix.bean.response.QueryProfessionsBean;
import com.zallatix.common.GlobalVarible;
import com.zallatix.common.StaticVarible;
import com.zallatix.nrbhttpbiz.HttpBusiness;
import com.zallatix.nrbhttpbiz.NRBPackageBiz;

import org.kjframe.http.HttpParams;

public class AbilityService {

    /**
     * 查询全部可用职业
     */
    public void queryAllAvailableAbilities(String userid) {
        // packageParams2 supplies the common fields every request carries; only userid is added
        // here.
        HttpParams params = NRBPackageBiz.packageParams2();
        params.put("userid", userid);
        HttpBusiness.postHttp2(StaticVarible.HTTP_KEY_ABILITIES_QUERYPROFESSION,
                StaticVarible.URL_START + StaticVarible.URL_ABILITY_QUERYPROFESSION, params,
                new UserService.Call(0) {
                    @Override
                    void done(String body) {
                        QueryProfessionsBean bean = UserService.parse(body, QueryProfessionsBean.class);
                        // Cleared and refilled rather than reassigned, so code already holding
                        // this list reference sees the new professions.
                        GlobalVarible.currentAbilityList.clear();
                        GlobalVarible.currentAbilityList.addAll(bean.data);
                    }
                });
    }

    /**
     * 查询用户的能力，结果为能力名称列表（1103）
     */
    public void queryUserAbilities(String userid) {
        HttpParams params = NRBPackageBiz.packageParams2();
        params.put("userid", userid);
        HttpBusiness.postHttp2(StaticVarible.HTTP_KEY_PERSONAL_ABILITIES,
                StaticVarible.URL_START + StaticVarible.URL_ABILITY_PERSONAL, params,
                new UserService.Call(0) {
                    @Override
                    void done(String body) {
                        ResponsePersonalAbilitiesBean bean = UserService.parse(body, ResponsePersonalAbilitiesBean.class);
                        // The list travels as Message.obj. Because the Call was built with 0, this
                        // is the only message the screen gets for the reply.
                        UserService.send(StaticVarible.HTTP_KEY_PERSONAL_ABILITIES, bean.data);
                    }
                });
    }
}
