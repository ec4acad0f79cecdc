package com.teldeto.xiaovo.interf;

/** 回调返回结果 */
public interface ICallbackResult { void onResult(Object result); }
