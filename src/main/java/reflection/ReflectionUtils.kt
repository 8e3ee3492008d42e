/*
 * Extension helpers that read Kotlin reflection internals, made compilable by this file-level
 * suppression of visibility errors. filterOwnMembers keeps a class's declared non-static members
 * that have no extension receiver and are mutable properties; findNoArgConstructor returns the
 * primary constructor or null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package reflection

import kotlin.reflect.KCallable
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty
import kotlin.reflect.jvm.internal.KCallableImpl
import kotlin.reflect.jvm.internal.KClassImpl
import kotlin.reflect.jvm.internal.KFunctionImpl
import kotlin.reflect.jvm.internal.impl.descriptors.ConstructorDescriptor

/**
 * 反射工具类
 */


/**
 * 过滤自身声明的非静态、非扩展的可变属性
 */
internal fun KClass<*>.filterOwnMembers(): Collection<KCallable<*>>
    = (this as KClassImpl<*>).data.value.declaredNonStaticMembers.filter {
        // Drops extension members first, then anything that is not a mutable property.
        it.hasNoDefaultValue() &&
                it is KMutableProperty<*>
    }

/**
 * 找到主构造方法
 */
internal fun KClass<*>.findNoArgConstructor()
        = (this as KClassImpl<*>).constructors.firstOrNull {
            ((it as KFunctionImpl).descriptor as ConstructorDescriptor).isPrimary
        }


/**
 * 是否为扩展成员（带有扩展接收者参数）
 */
internal fun KCallableImpl<*>.hasDefaultValue(): Boolean = descriptor.extensionReceiverParameter != null

internal fun KCallableImpl<*>.hasNoDefaultValue(): Boolean = !hasDefaultValue()
