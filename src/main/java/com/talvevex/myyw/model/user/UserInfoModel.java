package com.talvevex.myyw.model.user;

/** The profile presenters' model of the user's own info (nothing asks it for anything yet). */
public class UserInfoModel {
}
