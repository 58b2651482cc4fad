/*
 * Lets a bean definition also resolve under extra types. Each type is appended to the definition's
 * secondaryTypes, and the module saves a mapping from that type's index key to the same
 * beanDefinition.
 */
package app.koin.ext

import definitions.BeanDefinitionBinder
import definitions.indexKey
import reflection.KtType

fun BeanDefinitionBinder.bindSecondaryType(clazz: KtType): BeanDefinitionBinder {

    beanDefinition.definition.secondaryTypes = beanDefinition.definition.secondaryTypes + clazz
    // The key pairs the type with the definition's d() and e() values.
    val indexKey = indexKey(
        clazz,
        beanDefinition.definition.d(),
        beanDefinition.definition.e(),
    )

    // Register the definition under the additional type as well
    module.saveMapping(indexKey, beanDefinition)

    return this
}

fun BeanDefinitionBinder.bindSecondaryTypes(classes: Array<KtType>): BeanDefinitionBinder {
    beanDefinition.definition.secondaryTypes = beanDefinition.definition.secondaryTypes + classes

    // There is one saved key per element, so an empty array changes nothing.
    classes.forEach { classType ->
        val indexKey = indexKey(
            classType,
            beanDefinition.definition.d(),
            beanDefinition.definition.e(),
        )
        module.saveMapping(indexKey, beanDefinition)
    }

    return this
}
