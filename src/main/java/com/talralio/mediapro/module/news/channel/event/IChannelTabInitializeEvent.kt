package com.talralio.mediapro.module.news.channel.event

/**
 * <pre>
 *     Summary: 令牌,表明该对象已经执行过初始化
 * </pre>
 */
interface IChannelTabInitializeEvent : IChannelUseAble {
}
