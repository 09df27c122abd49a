package com.eltenix.prompt;

import com.eltenix.common.ExtraData;

interface IPromptCallback {
    int getPropDescribe();
    boolean updateDisplayParam(int param, boolean bMaximize, in ExtraData extraData);
}
