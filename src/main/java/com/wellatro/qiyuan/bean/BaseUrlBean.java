/*
 * Serializable table of endpoint descriptors, one UrlBean per field. APP saves it as JSON under
 * the "url" preference and rebuilds it with a default Gson, so field names are the JSON keys, and
 * any key missing from the JSON leaves its field null.
 */
package com.wellatro.qiyuan.bean;

import java.io.Serializable;

public class BaseUrlBean implements Serializable {

    public UrlBean courselists;
    public UrlBean member_info; //个人中心-会员信息
    public UrlBean dictdata;//字典项数据
    public UrlBean savemyinfo;//完善信息
    public UrlBean captcha;//短信发送验证码
    public UrlBean login;//登录
    public UrlBean bindwx;
    public UrlBean index;//首页
    public UrlBean childinfo;//用户中心-孩子信息
    public UrlBean savechild;//	修改或新增孩子信息
    public UrlBean children;//获取孩子信息
    public UrlBean uplearn;
    public UrlBean reportlist;//用户中心->课堂表现
    public UrlBean mainbodyinfo;
    public UrlBean leave;//提交请假
    public UrlBean coursedetail;
    public UrlBean uploadhead;//上传头像
    public UrlBean mycourse;//我的课程
    public UrlBean packagedetail;//包课内容
    public UrlBean setdefault;//设置默认孩子
    public UrlBean upphone;//更换手机号码
    public UrlBean courselist;
}
