package com.evrevan;

/**
 * 商品列表信息
 */
public class ShopListInfo {
    public String itemid;			//商品id
    public String itemname;			//商品名
    public byte itemtype;			//商品類型
    /**
     * Holds at most 32767. MyContentHandler narrows larger parsed values.
     */
    public short prize;				//商品價格
    public String desc;				//商品描述
    public byte saletype;			//出售類型
    public byte functype;			//功能類型
    public short picid;				//商品圖片id
}
