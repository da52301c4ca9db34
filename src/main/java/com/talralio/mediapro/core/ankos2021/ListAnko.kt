/*
 * Walks a list one item at a time, handing each non-null item to run with a continuation; the walk
 * advances only when that continuation is called, and after the last item completion receives the
 * collected non-null items.
 */
package com.talralio.mediapro.core.ankos2021

fun <T> List<T>.step(
    run: (index: Int, item: T, apply: () -> Unit) -> Unit,
    completion: (List<T>) -> Unit
){
    this.stepApply(completion, ArrayList(), run, 0)
}

private fun <T> List<T>.stepApply(
    callback: (List<T>) -> Unit,
    result: ArrayList<T>,
    run: (index: Int, item: T, apply: () -> Unit) -> Unit,
    index: Int
){
    if(index >= this.size){
        callback(result)
    }else {
        val item = this[index]
        if (item == null) {
            this.stepApply(callback, result, run, index + 1)
        }else{
            // The item is recorded before run is called, so completion sees every non-null item in
            // list order.
            result.add(item)
            run(index, item){
                this.stepApply(callback, result, run, index + 1)
            }
        }
    }
}
