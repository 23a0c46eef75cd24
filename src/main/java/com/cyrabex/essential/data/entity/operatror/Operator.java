/*
 * Models one operator with id, name, mobile, status, password and refund value, each set through a
 * plain setter. The class is also its own Comparator, ordering operators by the strings cn2py
 * returns for their names. compare reads only its two arguments and never the fields of the
 * instance it is called on, so any instance, even a blank one, can be passed as the comparator to
 * a sort.
 */
package com.cyrabex.essential.data.entity.operatror;

import com.cyrabex.base.lib.utils.PinYin2Abbreviation;

import java.util.Comparator;

public class Operator implements Comparator<Operator> {

    private String opuid;
    private String opname;
    private String mobile;
    private int status;

    private String passwd;

    private int refund;

    public void setOpuid(String opuid) {
        this.opuid = opuid;
    }

    public void setOpname(String opname) {
        this.opname = opname;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getOpuid() {
        return opuid;
    }

    public String getOpname() {
        return opname;
    }

    public String getMobile() {
        return mobile;
    }

    public int getStatus() {
        return status;
    }

    public String getPasswd() {
        return passwd;
    }

    public int getRefund() {
        return refund;
    }

    public void setRefund(int refund) {
        this.refund = refund;
    }

    @Override
    public String toString() {
        return "Operator{" +
                "opuid='" + opuid + '\'' +
                ", opname='" + opname + '\'' +
                ", mobile='" + mobile + '\'' +
                ", status=" + status +
                ", passwd='" + passwd + '\'' +
                ", refund=" + refund +
                '}';
    }

    /**
     * 按操作员名称的拼音缩写排序
     */
    @Override
    public int compare(Operator lhs, Operator rhs) {
        String opname1 = lhs.getOpname();
        String opname2 = rhs.getOpname();

        // A null name sorts before every name instead of throwing; two null names are equal.
        if (opname1 == null || opname2 == null) {
            return (opname1 == null ? 0 : 1) - (opname2 == null ? 0 : 1);
        }

        // Both names go through cn2py before comparing, so the order follows its output rather
        // than the raw names. Two names with equal cn2py results compare as 0 and keep their
        // relative order under a stable sort such as Collections.sort.
        opname1 = PinYin2Abbreviation.cn2py(opname1);
        opname2 = PinYin2Abbreviation.cn2py(opname2);
        return opname1.compareTo(opname2);
    }

    /**
     * Wraps a single operator id, exposed through getOpuid and toString.
     */
    public static class OpUid {

        private String opuid;

        public String getOpuid() {
            return opuid;
        }

        @Override
        public String toString() {
            return "OpUid{" +
                    "opuid='" + opuid + '\'' +
                    '}';
        }
    }
}
