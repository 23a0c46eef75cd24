/*
 * Declares the printer endpoints used by OrderRepoImp: reading the printer list, binding a printer
 * by pid, registering a device printer by id, name and type, and submitting order data for
 * printing.
 */
package com.cyrabex.nearmcht.member.busi.order.repository;

import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.nearmcht.member.busi.order.entity.BindPrinterResponse;
import com.cyrabex.nearmcht.member.busi.order.entity.PrinterEntity;

import java.util.List;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

/**
 * Printer endpoints, resolved against the base built by createOCyrabexInstance. Calls are
 * synchronous and block the calling thread.
 */
public interface PrinterService {
    /**
     * The list itself is the wrapper's data, with no entity around it.
     */
    @GET("/diancan/mchnt/getprinterinfo")
    ResponseDataWrapper<List<PrinterEntity>> getPrinterId();

    @FormUrlEncoded
    @POST("/diancan/bindprinter")
    ResponseDataWrapper<BindPrinterResponse> bindPrinter(@Field("pid") String pid);

    /**
     * Declares a raw wrapper, so only its success flag is read, and OrderRepoImp always passes
     * "save_order_id" as type.
     */
    @FormUrlEncoded
    @POST("/diancan/mchnt/auto_order")
    ResponseDataWrapper autoOrder(@Field("type") String type, @Field("order_data") String order_data);

    /**
     * Returns the same BindPrinterResponse as bindPrinter, so callers of both handle one response
     * shape.
     */
    @FormUrlEncoded
    @POST("/diancan/mchnt/addprinter")
    ResponseDataWrapper<BindPrinterResponse> bindSunmiAndBtPrinter(@Field("deviceid") String id,
                                                  @Field("printer_name") String name,
                                                  @Field("device_type") String type);
}
