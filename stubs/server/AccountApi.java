// Stand-in for the app's own server: the wallet — balances, bills, pay options, prepay and VIP
// plans (/gateway/account/*). Recharge stays unpaid: prepay records an order and hands out a
// WeChat pay request that nothing here ever completes, so no coins are added.
package server;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class AccountApi {

    private final State s;

    AccountApi(State s) {
        this.s = s;
    }

    void register(Map<String, AppServer.Handler> r) {
        r.put("/gateway/account/index", this::index);
        r.put("/gateway/account/payment_bill", c -> bills(c, "in"));
        r.put("/gateway/account/withdraw_bill", c -> bills(c, "out"));
        r.put("/gateway/account/payment", this::payment);
        r.put("/gateway/account/prepay", this::prepay);
        r.put("/gateway/account/buy_vip", this::buyVip);
    }

    private Map<String, Object> index(Call c) {
        State.User me = c.me();
        return Json.obj("coin_num", me.coins, "bean_num", me.beans, "money_num", String.format("%.2f", me.moneyFen / 100.0));
    }

    private Map<String, Object> bills(Call c, String kind) {
        State.User me = c.me();
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (int i = s.bills.size() - 1; i >= 0; i--) {
            State.Bill b = s.bills.get(i);
            if (!b.uid.equals(me.uid) || !b.kind.equals(kind)) continue;
            all.add(Json.obj("uid", b.uid, "mode", b.mode, "amount", b.amount, "time", b.time, "state", b.state, "state_code", b.stateCode));
        }
        return Json.obj("total", all.size(), "list", c.page(all));
    }

    // goods rows: id|name|num|price
    private Map<String, Object> payment(Call c) {
        State.User me = c.me();
        List<Map<String, Object>> goods = new ArrayList<Map<String, Object>>();
        for (String[] g : s.rows("goods")) {
            goods.add(Json.obj("id", g[0], "name", g[1], "num", Long.parseLong(g[2]), "price", Double.parseDouble(g[3])));
        }
        List<String[]> acts = s.rows("activity");
        Map<String, Object> active = acts.isEmpty() ? Json.obj()
                : Json.obj("img", s.img("activity", acts.get(0)[0]), "title", acts.get(0)[0], "url", s.link(acts.get(0)[1]));
        return Json.obj("coin_num", me.coins, "goods", goods, "active", active);
    }

    private Map<String, Object> prepay(Call c) {
        State.User me = c.me();
        if (!c.need("pay_mode", "请选择支付方式").equals("wxPay")) throw Call.fail(0, "暂不支持该支付方式");
        if (!c.str("goods_type").equals("coin")) throw Call.fail(0, "商品不存在");
        String[] goods = null;
        for (String[] g : s.rows("goods")) {
            try {
                if (g[1].equals(c.str("goods_name")) && Long.parseLong(g[2]) == c.num("goods_num")
                        && Math.abs(Double.parseDouble(g[3]) - Double.parseDouble(c.str("goods_price"))) < 0.001) goods = g;
            } catch (NumberFormatException e) {
                // a price that is not a number matches no goods
            }
        }
        if (goods == null) throw Call.fail(0, "商品不存在");
        State.Bill b = new State.Bill();
        b.uid = me.uid; b.kind = "in"; b.mode = "微信支付"; b.amount = goods[3] + "元"; b.time = s.now();
        b.state = "待支付"; b.stateCode = 0;
        s.bills.add(b);
        // The prepay id here is made from a counter and the bill time, not obtained from WeChat
        // Pay's unified order API as a merchant server obtains it.
        String prepayId = "wx" + s.nextId("") + b.time;
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String appid = s.config.get("wx_appid"), partner = s.config.get("wx_partner");
        String sign = md5("appid=" + appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner
                + "&prepayid=" + prepayId + "&timestamp=" + b.time + "&key=" + s.config.get("wx_key"));
        return Json.obj("prepay", Json.obj("appid", appid, "partnerid", partner, "prepayid", prepayId, "noncestr", nonce,
                "timestamp", String.valueOf(b.time), "package", "Sign=WXPay", "sign", sign));
    }

    // vip rows: id|name|price|days|recommend
    private Map<String, Object> buyVip(Call c) {
        State.User me = c.me();
        String[] plan = s.row("vip", 0, c.need("meal_id", "请选择会员套餐"));
        if (plan == null) throw Call.fail(0, "会员套餐不存在");
        long price = Long.parseLong(plan[2]);
        if (me.coins < price) throw Call.fail(102, "玩币不足，是否立即充值？");
        s.spend(me, price);
        me.vipEnd = Math.max(s.now(), me.vipEnd) + Long.parseLong(plan[3]) * 86400;
        s.msg("system", me.uid, "会员开通成功", "你已开通" + plan[1] + "，到期时间" + State.date(me.vipEnd, "yyyy-MM-dd"), "");
        return Json.obj("vip_endtime", me.vipEnd);
    }

    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
