package com.ixsarex.cootalk.service;

import com.ixsarex.cootalk.http.bean.RequestVo;

/**
 * Public account listing requests; the level overload narrows the same query as
 * queryLevelList(cid).
 */
public interface OfficialService {
    /**
     * 查询公众号列表
     *
     * @param cid
     * @return
     */
    RequestVo queryLevelList(String cid);

    /**
     * 查询公众号列表
     *
     * @param cid
     * @param level
     * @return
     */
    RequestVo queryLevelList(String cid, String level);

    /**
     * 查询公众号成员列表
     * @param cid
     * @param publicId
     * @return
     */
    RequestVo queryPublicMemberList(String cid,String publicId);
}
