/*
 * Collects shop items from XML into the list given to the constructor, through SAX callbacks. Each
 * item start creates a ShopListInfo, text inside child tags fills its fields by tag name, and each
 * item end logs the item and appends it. tagName links the callbacks and is cleared at every end
 * tag, so text after a closing tag is ignored. Elements are matched by localName, which SAX may
 * leave empty unless the parser runs namespace-aware.
 */
package com.evrevan;

import com.tools.Debugs;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MyContentHandler extends DefaultHandler {
    /**
     * The caller's list; items are appended in document order, and it is never cleared here.
     */
    private List<ShopListInfo> tShopLists;
    String  tagName;
    private ShopListInfo shopinfo;

    public MyContentHandler(List<ShopListInfo> ShopLists){
        this.tShopLists = ShopLists;
    }

    //1: 開始解析xml
    @Override
    public void startDocument() throws SAXException {
        Debugs.debug("MyContentHandler````````begin````````");
    }

    //5: 解析xml結束時調用
    @Override
    public void endDocument() throws SAXException {
        Debugs.debug("MyContentHandler````````end print````````");
        // Logs every item in the list, including any it held before parsing.
        for(byte i=0;i<tShopLists.size();i++){
            Debugs.debug("MyContentHandler tShopLists["+i+"].itemid = "+tShopLists.get(i).itemid);
            Debugs.debug("MyContentHandler tShopLists["+i+"].itemname = "+tShopLists.get(i).itemname);
            Debugs.debug("MyContentHandler tShopLists["+i+"].itemtype = "+tShopLists.get(i).itemtype);
            Debugs.debug("MyContentHandler tShopLists["+i+"].prize = "+tShopLists.get(i).prize);
            Debugs.debug("MyContentHandler tShopLists["+i+"].desc = "+tShopLists.get(i).desc);
            Debugs.debug("MyContentHandler tShopLists["+i+"].saletype = "+tShopLists.get(i).saletype);
            Debugs.debug("MyContentHandler tShopLists["+i+"].functype = "+tShopLists.get(i).functype);
            Debugs.debug("MyContentHandler tShopLists["+i+"].picid = "+tShopLists.get(i).picid);
        }
        Debugs.debug("MyContentHandler````````end````````");
    }

    //2: 判断解析到哪个元素时调用
    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes attr)
            throws SAXException {
        tagName = localName;//记录每个标签的元素名称
        //判断是否<item>元素
        if (localName.equals("item")) {
            // Field text before the first item would hit a null shopinfo, so field tags must lie
            // inside an item element.
            shopinfo = new ShopListInfo();
            for (int i = 0; i < attr.getLength(); i++) {
                Debugs.debug("MyContentHandler @@@" + attr.getLocalName(i) + "=" + attr.getValue(i));
            }
        }
    }

    //4: 解析到xml的元素结束时调用
    @Override
    public void endElement(String namespaceURI, String localName, String qName)throws SAXException {
        tagName = "";//清空节点元素名称
        if (localName.equals("item")) {
            printout();
            tShopLists.add(shopinfo);
        }
    }

    //3: 解析到xml的元素内容时调用
    @Override
    public void characters(char[] ch, int start, int length)throws SAXException {

        // Only text under the eight known tags is kept; text of any other tag is ignored.
        if (tagName.equals("itemid")) {
            shopinfo.itemid = new String(ch, start, length);
        } else if (tagName.equals("itemname")) {
            shopinfo.itemname = new String(ch, start, length);
        } else if (tagName.equals("itemtype")) {
            // Numbers are parsed as long and then narrowed, so out-of-range values wrap, e.g.
            // itemtype 200 becomes byte -56. Non-numeric or padded text throws
            // NumberFormatException out of the parse.
            shopinfo.itemtype = (byte) Long.parseLong(new String(ch, start, length));
        } else if (tagName.equals("prize")) {
            shopinfo.prize = (short) Long.parseLong(new String(ch, start, length));
        } else if (tagName.equals("desc")) {
            shopinfo.desc = new String(ch, start, length);
        } else if (tagName.equals("saletype")) {
            shopinfo.saletype = (byte) Long.parseLong(new String(ch, start, length));
        } else if (tagName.equals("functype")) {
            shopinfo.functype = (byte) Long.parseLong(new String(ch, start, length));
        } else if (tagName.equals("picid")) {
            shopinfo.picid = (short) Long.parseLong(new String(ch, start, length));
        }

    }

    /**
     * Logs the item just finished, before endElement appends it.
     */
    private void printout() {
        Debugs.debug("MyContentHandler" + " name: " + shopinfo.itemname);
        Debugs.debug("MyContentHandler" + " itemid: " + shopinfo.itemid);
        Debugs.debug("MyContentHandler" + " itemtype: " + shopinfo.itemtype);
        Debugs.debug("MyContentHandler" + " prize: " + shopinfo.prize);
        Debugs.debug("MyContentHandler" + " desc: " + shopinfo.desc);
        Debugs.debug("MyContentHandler" + " saletype: " + shopinfo.saletype);
        Debugs.debug("MyContentHandler" + " functype: " + shopinfo.functype);
        Debugs.debug("MyContentHandler" + " picid: " + shopinfo.picid);
    }
}
