package com.nokia.em.bts.common.software;

import lombok.Value;

/**
 * One file of a software release, as its release description lists it.
 */
@Value
public class ReleaseItem
{
    String name;
    String version;
}
