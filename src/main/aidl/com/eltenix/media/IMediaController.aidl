package com.eltenix.media;

import com.eltenix.common.ExtraData;

interface IMediaController {
    boolean OnMediaEvent(String event, in ExtraData extraData);
}
