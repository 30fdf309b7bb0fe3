package com.app.bimo.user.mvp.model.entiy;

/**
 * A VIP package: the same row as a recharge option (title, subtitle, price, rechargeid,
 * extend.superscript).
 */
public class VipData extends RechargeRecordData {
}
