package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

/** Reply to isSerContactOutOfDate. */
public class SerContactOutOfDateBean extends OFBaseBean {
}
