package com.app.bimo.server;

import java.util.LinkedHashMap;
import java.util.Map;

/** Test only: an order marked paid, as the payment provider would report it. */
public final class PaidOrders {
    /**
     * Plays the payment provider's "paid" notification for an order, crediting its coins or VIP days.
     * Billing itself never pays: only tests mark an order paid, through this.
     */
    public static boolean markPaid(ApiServer server, String orderNo) {
        ServerState state = server.state();
        synchronized (state) {
            ServerState.Order o = state.orders.get(orderNo);
            if (o == null || o.paid) {
                return false;
            }
            o.paid = true;
            ServerState.User u = o.user;
            if (o.vip) {
                long from = Math.max(System.currentTimeMillis(), u.vipUntil);
                u.vipUntil = from + o.pack.days * 86400000L;
            } else {
                // a first-recharge bonus only comes with the user's first paid recharge
                boolean recharged = false;
                for (ServerState.Order other : state.orders.values()) {
                    recharged |= other != o && other.user == u && other.paid && !other.vip;
                }
                u.bookCoin += o.pack.coins + (o.pack.isFirst == 1 && recharged ? 0 : o.pack.bonus);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("description", (o.vip ? "开通" : "充值") + o.pack.title);
            row.put("orderPrice", o.pack.price);
            row.put("createTime", server.display(System.currentTimeMillis()));
            row.put("payName", o.payWay.payName);
            u.rechargeLog.add(0, row);
            return true;
        }
    }
}
