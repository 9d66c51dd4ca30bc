package com.talvevex.myyw.profile;

/** The view side of the profile presenters (ProfileView's callbacks). */
public interface MvpView {
}
