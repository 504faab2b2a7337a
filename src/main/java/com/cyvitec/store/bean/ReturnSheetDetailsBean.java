/*
 * Describes one return sheet: its codes, request date, reason, description, refund amount, status
 * and type codes, image list and the goods it covers. It is a plain holder of private fields with
 * getters and setters and does no validation or calculation.
 */
package com.cyvitec.store.bean;

import java.util.List;

public class ReturnSheetDetailsBean {

	private String id; //货单id
	private String orderCode; //货单订单号
	private String returnCode; //退货单号
	/**
	 * Kept as text; this class never parses or formats the date.
	 */
	private String returnDate; //申请时间
	private String returnReasonName; //退货原因
	private String detailDesc; //退货描述详情
	private double refundAmount; //退款金额
	/**
	 * Held as a String, while status and type are int codes whose meanings are not defined here.
	 */
	private String returnReasonId; //退货编号
	private int status; //退货状态
	private int type; //退货类型
	/**
	 * Strings stored as given; this class does not interpret them.
	 */
	private List<String> imgList;
	/**
	 * Typed as ReshippedGoodsBean rather than ReturnDetailsBean, so code that reads this sheet
	 * works with that type's fields.
	 */
	private List<ReshippedGoodsBean> itemList; //子货物列表

	public void setDetailDesc(String detailDesc) {
		this.detailDesc = detailDesc;
	}

	public String getDetailDesc() {
		return detailDesc;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public void setItemList(List<ReshippedGoodsBean> itemList) {
		this.itemList = itemList;
	}

	public List<ReshippedGoodsBean> getItemList() {
		return itemList;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setRefundAmount(double refundAmount) {
		this.refundAmount = refundAmount;
	}

	public double getRefundAmount() {
		return refundAmount;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnDate(String returnDate) {
		this.returnDate = returnDate;
	}

	public String getReturnDate() {
		return returnDate;
	}

	public void setReturnReasonId(String returnReasonId) {
		this.returnReasonId = returnReasonId;
	}

	public String getReturnReasonId() {
		return returnReasonId;
	}

	public void setReturnReasonName(String returnReasonName) {
		this.returnReasonName = returnReasonName;
	}

	public String getReturnReasonName() {
		return returnReasonName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
