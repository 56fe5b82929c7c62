/*
 * Serves POST /plm/GetDrawingUrl: the JSON body's "lists" array is read item by item, each item's
 * factory, wbsno, materialno, versionall and version go to QuotationService, and the returned
 * beans' URLs are sent back as a JSON "lists" array with code 200. Any failed check returns only a
 * code -1 object with a message, and results gathered from earlier items are dropped.
 */
package com.ixvedex.rb.dwgtopdf.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.ixvedex.rb.dwgtopdf.bean.SRMResultBean;
import com.ixvedex.rb.dwgtopdf.service.QuotationService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 接收SRM数据接口
 * */
@RestController
@RequestMapping("/plm")
public class SRMController {

    @Autowired
    private QuotationService quotationService;
    /**
     * 获取图纸
     * */
    @PostMapping("/GetDrawingUrl")
    public String GetDrawingUrl(@RequestBody String jsonstr) throws Exception {
        // Feature.SafeMode makes fastjson reject "@type" class hints while parsing the request
        // body.
        JSONObject parse = JSON.parseObject(jsonstr, Feature.SafeMode);

        JSONObject errorResult = new JSONObject();
        JSONObject result =new JSONObject();
        // Collects beans from every item in input order, so the response lists URLs item by item.
        List<SRMResultBean> lastBeans = new ArrayList<>();
        // A body without a "lists" array ends the request with code -1.
        Object listsValue = parse.get("lists");
        if (!(listsValue instanceof JSONArray)) {
            errorResult.put("code",-1);
            errorResult.put("msg","lists不能为空！");
            return errorResult.toString();
        }
        JSONArray lists = (JSONArray) listsValue;
        for (int i = 0; i < lists.size(); i++) {
            //循环JsonArray
            JSONObject listObject = lists.getJSONObject(i);
            String factory=listObject.getString("factory");
            String wbsno=listObject.getString("wbsno");
            String materialno=listObject.getString("materialno");
            String versionall=listObject.getString("versionall");
            String version=listObject.getString("version");
            // Only factory, wbsno and materialno are required; versionall and version may be null
            // and are passed on as they are.
            if (factory==null || factory.isEmpty()) {
                errorResult.put("code",-1);
                errorResult.put("msg","factory不能为空！");
                return errorResult.toString();
            }
            if (wbsno==null || wbsno.isEmpty()) {
                errorResult.put("code",-1);
                errorResult.put("msg","wbsno不能为空！");
                return errorResult.toString();
            }
            if (materialno==null || materialno.isEmpty()) {
                errorResult.put("code",-1);
                errorResult.put("msg","materialno不能为空！");
                return errorResult.toString();
            }
            // Items are queried one at a time, so if item 2 lacks wbsno, item 1 has already been
            // queried but the caller gets only the error.
            List<SRMResultBean> srmResultBeans=quotationService.GetDrawingUrl(factory,wbsno,materialno,versionall,version);
            // A null or empty result adds no URLs for that item.
            if (srmResultBeans!=null && srmResultBeans.size() > 0) {
                for (SRMResultBean srmResultBean : srmResultBeans) {
                    lastBeans.add(srmResultBean);
                }
            }
        }
        result.put("code",200);
        result.put("msg","success");
        JSONArray jsonArray = new JSONArray();
        System.out.println("lastBean============"+lastBeans.size());
        for (SRMResultBean lastBean : lastBeans) {
            JSONObject tempJsonObject = new JSONObject();
            // Only the URL of each bean reaches the response.
            tempJsonObject.put("url",lastBean.getUrl());
            jsonArray.add(tempJsonObject);
        }
        result.put("lists",jsonArray);
        // With no matches at all, "lists" is an empty array and the code is still 200.
        return result.toJSONString();
    }
}
