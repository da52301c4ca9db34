/*
 * Loads and looks up network loaders. init stores the application context and scans the root of
 * the assets for names starting with "KNetwork_". Each such name becomes a module name, and a
 * generated loader class for that module is loaded by reflection. The loader then copies its
 * entries into the shared KNetworkTable.loaders map. request filters that table with the
 * registered matchers against navigator.key, builds one handler per match through toCreateHandler,
 * and returns the first handler result that is a KLoader. init must run first, because context is
 * lateinit.
 */
package com.alribex.library.network.api.core

import android.annotation.SuppressLint
import android.content.Context
import com.alribex.library.network.annotations.modal.KNetworkMetaData
import com.alribex.library.network.annotations.toTransferModuleName
import com.alribex.library.network.api.data.KNetworkTable
import com.alribex.library.network.api.exceptions.HandleException
import com.alribex.library.network.api.interfaces.IKNetworkLoader
import com.alribex.library.network.api.utils.Logger

/**
 * 该类是内部实现类
 *
 * 查看[KLoader]
 */
internal class _KNetwork private constructor() {

    /**
     * Holds the single instance, which Kotlin creates on the first access to this object.
     */
    object Inner {
        @SuppressLint("StaticFieldLeak")
        val instance = _KNetwork()
    }

    companion object {
        fun shared() = Inner.instance

        /**
         * 初始化本框架
         *
         * @param context 应用Application
         */
        fun init(context: Context) {
            shared().apply {
                // Keeping the application context rather than the caller's context stops the
                // singleton from holding onto a shorter-lived context, which is why the
                // static-field-leak lint warning is suppressed.
                this.context = context.applicationContext
                toLoadNetworkTable()
            }
        }
    }

    /**
     * Reading this before init throws UninitializedPropertyAccessException, so both
     * toLoadNetworkTable and request depend on init having run.
     */
    lateinit var context: Context

    /**
     * 将Loaders列表加载到缓存当中
     */
    internal fun toLoadNetworkTable() {
        Logger.print("_KNetwork::toLoadNetworkTable  1")
        // If the asset listing returns null, nothing is loaded and the table stays as it was.
        context.assets.list("")?.let { assets ->
            Logger.print("_KNetwork::toLoadNetworkTable  2 assets.length=${assets.size}")
            /*这个地方就是获取到了所有KNetwork_开头的文件名称*/
            assets.filter { it.startsWith("KNetwork_") }
                .forEach {
                    val name = toTransferModuleName(it)
                    Logger.print("_KNetwork::toLoadNetworkTable  3 KNetwork_project.name=$name")
                    // return@forEach acts like continue: an asset whose module name is blank is
                    // skipped, and the following assets are still processed.
                    if (name.isBlank()) {
                        return@forEach
                    }
                    Logger.print("_KNetwork::toLoadNetworkTable  4 KNetwork_project.name=$name")
                    // For a module name "app" this looks up
                    // com.alribex.library.network.KNetwork_KNetworkLoader_app; a missing class, or
                    // one that is not an IKNetworkLoader, leaves loader null and the module is
                    // skipped.
                    val loader = toLoadClassForName("com.alribex.library.network.KNetwork_KNetworkLoader_$name")
                        ?.newInstance() as? IKNetworkLoader
                    // Entries go into the shared map, so a key that several modules supply keeps
                    // the value written last.
                    loader?.toLoadInfo(KNetworkTable.loaders)
                    Logger.print("_KNetwork::toLoadNetworkTable  5 table.length=${KNetworkTable.loaders}")
                }
        }
    }

    /**
     * Turns ClassNotFoundException into a null result, so one missing module does not stop the
     * loading of the others.
     */
    private fun toLoadClassForName(name: String): Class<*>? {
        Logger.print("_KNetwork::toLoadClassForName(name: $name)")
        try {
            return Class.forName(name)
        } catch (undelay: ClassNotFoundException) {
            undelay.printStackTrace()
        }

        return null
    }

    internal fun request(navigator: KNetwork.Navigator): Any? {
        Logger.print("_KNetwork::request(navigator: $navigator)")
        val loaders = toAddressingComponent(navigator)
        // When no key matches, no handler is created and the result is null.
        if (loaders.isEmpty()) {
            Logger.print("_KNetwork::request(navigator) map.isEmpty(): true")
            return null
        }
        toCreateLoaderHandler(loaders)
            .forEach {
                Logger.print("_KNetwork::request(navigator) try to find KLoader")
                // HandleException, including LoaderNotFoundException, is caught so that the next
                // handler is tried; any other exception propagates to the caller.
                try {
                    val result = it.handle(context, navigator)
                    Logger.print("_KNetwork::request(navigator) find ${it.metadata.cls.name}")
                    // Results that are not a KLoader are ignored. The first KLoader wins, in the
                    // iteration order of the filtered map.
                    if (result is KLoader) {
                        return result
                    }
                } catch (undelay: HandleException) {
                    undelay.printStackTrace()
                    Logger.print("_KNetwork::request(navigator) find failed ${it.metadata.cls.name}")
                }
            }

        return null
    }

    /**
     * 根据地址和所有匹配规则寻找可以匹配的节点
     */
    private fun toAddressingComponent(navigator: KNetwork.Navigator): Map<String, KNetworkMetaData> {
        Logger.print("_KNetwork::toAddressingComponent address=${navigator.key} KNetworkTable.loaders.length=${KNetworkTable.loaders.size}")
        return KNetworkTable.loaders
            .filter { (key, _) ->
                Logger.print("_KNetwork::toAddressingComponent loaders.key=$key")
                // An entry is kept when any matcher accepts it; with only KDefaultMatcher this
                // means exact key equality. After KNetworkTable.clear() no matchers remain, so
                // nothing matches.
                KNetworkTable.matchers.any { it.match(key, navigator.key) }
            }
    }

    /**
     * Every handler is built before any of them is invoked.
     */
    private fun toCreateLoaderHandler(loaders: Map<String, KNetworkMetaData>) = loaders
        .map { (_, metaData) -> toCreateHandler(metaData) }
}
