/* Stand-in for the Aliyun player SDK's InfoCode (not served by any registry). See AliPlayer. */
package com.aliyun.player.bean;

public enum InfoCode { AutoPlayStart, BufferedPosition, CurrentPosition }
