/*
 * Member info payload made of the user's UserInfoBean and a list of children. Unlike the other
 * beans here, it does not implement Serializable.
 */
package com.wellatro.qiyuan.bean;

import java.util.List;

public class MemberInfoBean {

    public UserInfoBean user_info;
    public List<ChildBean> mychildres;

    public List<ChildBean> getMychildres() {
        return mychildres;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }
}
