package com.alribex.library.anko

//动画状态
enum class AnimateState{
    Start, //开始
    Cancel,//取消
    Repeat,//重复
    End,   //结束
    /**
     * Ing is the ongoing state, unlike the one-off Start, Cancel, Repeat and End.
     */
    Ing    //正在执行
}
