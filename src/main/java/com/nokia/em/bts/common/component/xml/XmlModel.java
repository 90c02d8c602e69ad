package com.nokia.em.bts.common.component.xml;

/**
 * The XML model that a component is described by.
 */
public class XmlModel {
}
