package com.ixsarex.cootalk.service;

import com.ixsarex.cootalk.http.bean.RequestVo;

/**
 * Public account listing requests; queryLevelList(telNo) sends the same query as the
 * language overload, with the language fixed to LANGUAGE_ZH.
 */
public interface OfficialService {
    /**
     * 查询公众号列表
     *
     * @param telNo
     * @return
     */
    RequestVo queryLevelList(String telNo);

    /**
     * 查询公众号列表
     *
     * @param telNo
     * @param language
     * @return
     */
    RequestVo queryLevelList(String telNo, String language);

    /**
     * 查询公众号成员列表
     * @param telNo
     * @param language
     * @return
     */
    RequestVo queryPublicMemberList(String telNo,String language);
}
