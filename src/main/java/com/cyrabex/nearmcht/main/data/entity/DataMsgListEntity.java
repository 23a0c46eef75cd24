/*
 * Holds the list of data messages returned by the data_list request;
 * MainRepositoryImp.getDataMsgList emits it as received.
 */
package com.cyrabex.nearmcht.main.data.entity;

import java.util.List;

public class DataMsgListEntity {

    private List<DataMsgEntity> datas;

    public List<DataMsgEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<DataMsgEntity> datas) {
        this.datas = datas;
    }

    @Override
    public String toString() {
        return "DataMsgListEntity{" + "datas=" + datas + '}';
    }
}
