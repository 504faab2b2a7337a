/*
 * Makes subclasses Serializable with a fixed serialVersionUID; it declares no fields.
 */
package com.lonn.core.bean;

import java.io.Serializable;

/**
 * 实体基类：可序列化，可放入Intent/Bundle
 */
public class BaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;
}
