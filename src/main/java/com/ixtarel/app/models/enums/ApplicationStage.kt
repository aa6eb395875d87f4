/*
 * Lists a photos stage followed by four numbered general-information stages.
 */
package com.ixtarel.app.models.enums

enum class ApplicationStage {
    photos,
    general_information_stage_1,
    general_information_stage_2,
    general_information_stage_3,
    general_information_stage_4
}
